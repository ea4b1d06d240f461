package pl.com.galmelix.pkix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.c.o;
import org.mozilla.jss.c.u;
import org.mozilla.jss.c.w;

import pl.com.galmelix.asn1.CertificateChoices;
import pl.com.galmelix.cert.CodedEngineException;
import pl.com.galmelix.cert.TokenException;
import pl.com.galmelix.cert.VerificationContext;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapperFactory;
import pl.com.galmelix.localstore.LocalStore;

/**
 * Finds the certificate of a signer info and its certificate path.
 */
public final class CertificateHelper {

	/**
	 * The certificate of the signed data the signer info belongs to whose
	 * issuer and serial number the signer info names, or null.
	 */
	public static org.mozilla.jss.d.a.a findSignerCertificate(w signer) {
		u signedData = signer.getSignedData();
		// Without signed data or a certificate set, the result is null.
		SET certificates = signedData == null ? null : signedData.e();
		o id = signer.d();
		for (int i = 0; certificates != null && i < certificates.size(); i++) {
			// Entries that give no certificate are skipped.
			org.mozilla.jss.d.a.a cert = ((CertificateChoices) certificates.elementAt(i)).getCertificate();
			// Issuers are compared by DER encoding, so names that differ only in encoding do not
			// match. The first match wins.
			if (cert != null && cert.e().b().equals(id.b())
					&& Arrays.equals(ASN1Util.encode(cert.e().d()), ASN1Util.encode(id.getIssuer()))) {
				return cert;
			}
		}
		return null;
	}

	/**
	 * The certificate path from the certificate up to a self-signed one (as
	 * {@link VerificationContext} builds it, revocation not checked), wrapped.
	 */
	public static List<CertificateInfoWrapper> buildCertPath(org.mozilla.jss.d.a.a certificate, LocalStore store,
			CertificateInfoWrapperFactory factory) throws CodedEngineException, TokenException, InvalidBERException {
		// A fresh context on every call, so paths of different certificates never mix.
		VerificationContext context = new VerificationContext(null, null, null, null);
		context.checkCertificate(certificate, false, 0, store);
		List<CertificateInfoWrapper> path = new ArrayList<CertificateInfoWrapper>();
		// Path order is the order the context returns its certificates in.
		for (org.mozilla.jss.d.a.a cert : context.getCertificates()) {
			path.add(factory.create(cert));
		}
		return path;
	}
}
