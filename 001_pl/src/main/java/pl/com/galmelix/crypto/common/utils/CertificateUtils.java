package pl.com.galmelix.crypto.common.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;

/**
 * Encoding and inspection of certificates.
 */
public class CertificateUtils {

	public static ASN1Value decode(ASN1Template template, byte[] der) throws InvalidBERException {
		return ASN1Util.decode(template, der);
	}

	public static byte[] encode(ASN1Value value) {
		return ASN1Util.encode(value);
	}

	/**
	 * @return the key usage bits in X.509 order (digitalSignature, nonRepudiation,
	 *         keyEncipherment...), null when the certificate has no key usage extension
	 */
	public static boolean[] getUsage(ASN1Value certificate) throws InvalidBERException {
		// Passes through DER so the JCA parser reads the key usage.
		return toX509(encode(certificate)).getKeyUsage();
	}

	/**
	 * @return true when the subject is a natural person named by a national identity number
	 *         (serialNumber PNOxx-..., ETSI EN 319 412-1); false for a certificate that does not decode
	 */
	public static boolean isPersonalCertificate(ASN1Value certificate) {
		X500Name subject;
		try {
			// A certificate that does not decode counts as not personal instead of raising an
			// error.
			subject = X500Name.getInstance(toX509(encode(certificate)).getSubjectX500Principal().getEncoded());
		} catch (InvalidBERException e) {
			return false;
		}
		for (RDN rdn : subject.getRDNs(BCStyle.SERIALNUMBER))
			if (IETFUtils.valueToString(rdn.getFirst().getValue()).toUpperCase(Locale.ROOT).startsWith("PNO"))
				return true;
		return false;
	}

	/** @return the DER DigestInfo of the hash, as signed with RSA PKCS#1 v1.5 */
	public static byte[] buildDigestInfo(byte[] hash, SupportedDigestAlgorithm algorithm) throws IOException {
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(algorithm.getOid().toDottedString());
		// Parameters are an explicit NULL, as PKCS#1 v1.5 DigestInfo carries them; the hash length
		// is not checked against the algorithm.
		return new DigestInfo(new AlgorithmIdentifier(oid, DERNull.INSTANCE), hash).getEncoded(ASN1Encoding.DER);
	}

	/** @return true when both encodings hold the same certificate */
	public static boolean sameCertificate(byte[] a, byte[] b) {
		// Compares the encodings byte for byte; a null on either side never matches.
		return DigestUtil.matches(a, b);
	}

	/** @return the JCA certificate of the DER encoding */
	public static X509Certificate toX509(byte[] der) throws InvalidBERException {
		try {
			// Parse failures become InvalidBERException, so callers handle one exception type.
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(der));
		} catch (CertificateException e) {
			throw new InvalidBERException(e.getMessage());
		}
	}
}
