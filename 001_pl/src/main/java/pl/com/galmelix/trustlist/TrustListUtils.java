package pl.com.galmelix.trustlist;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.mozilla.jss.d.a.a;

import pl.com.galmelix.crypto.common.utils.ByteUtil;
import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.library.wrappers.VerifyingResultWrapper;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.verify.SignatureVerifier;
import pl.com.galmelix.xml.identity.DigitalId;
import pl.com.galmelix.xml.nodes.OtherTslPointer;
import pl.com.galmelix.xml.nodes.ServiceDigitalIdentity;

/**
 * Signatures, certificates and dates of trusted lists. Certificates are compared by the Base64
 * SHA-256 hash of their encoding, as {@link SignatureVerifier#hashSignature(a)} makes it.
 */
class TrustListUtils {

	static VerifyingResultWrapper verifySignature(byte[] list, LocalStore store) throws Exception {
		return SignatureVerifier.verifySignature(list, store);
	}

	static String getCertificateHash(a certificate) {
		return SignatureVerifier.hashSignature(certificate);
	}

	static String getIdentityHash(DigitalId id) throws Exception {
		// The MIME decoder accepts line breaks inside the Base64 text. Invalid Base64 throws
		// IllegalArgumentException, and null text throws NullPointerException.
		byte[] der = Base64.getMimeDecoder().decode(id.getCertificateText().trim());
		// This must stay SHA-256 in standard Base64 to match the hashes from getCertificateHash,
		// since certificates are compared by these strings.
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(der));
	}

	/** @return the hashes of the certificates that may sign the list the pointer points at */
	static List<String> getCertificateHashes(OtherTslPointer pointer) throws Exception {
		List<String> hashes = new ArrayList<String>();
		// A null pointer gives an empty list. Identities without a DigitalId are skipped, and
		// every element is cast to ServiceDigitalIdentity.
		if (pointer != null)
			for (Object o : pointer.getDigitalIdentities()) {
				DigitalId id = ((ServiceDigitalIdentity) o).getDigitalId();
				if (id != null)
					hashes.add(getIdentityHash(id));
			}
		return hashes;
	}

	/** @return the certificate of the identity, null when it holds none that decodes */
	static a decodeCertificate(DigitalId id) {
		try {
			return (a) CertificateUtils.decode(a.f(), Base64.getMimeDecoder().decode(id.getCertificateText().trim()));
		} catch (Exception e) {
			return null;
		}
	}

	static Date parseDate(String text) throws Exception {
		return ByteUtil.parseDate(text);
	}
}
