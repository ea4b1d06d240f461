package pl.com.galmelix.i.signing;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.c.w;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.CertIdentifier;
import pl.com.galmelix.asn1.CertificateList;
import pl.com.galmelix.asn1.GeneralName;
import pl.com.galmelix.asn1.IssuerSerial;
import pl.com.galmelix.asn1.ets.CrlValidatedId;
import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.pkix.CertificateHelper;

/**
 * Certificate and CRL references of CMS signed attributes: ESSCertID (RFC 2634),
 * ESSCertIDv2 (RFC 5035) and CrlValidatedID (ETSI TS 101 733).
 */
final class CertificateHashAttribute {

	private CertificateHashAttribute() {
	}

	/** @return ESSCertID: SHA-1 hash of the certificate, its issuer and serial */
	static CertIdentifier createCertId(org.mozilla.jss.d.a.a cert) {
		// ESSCertID always uses SHA-1, whatever algorithm signs the data. The hash covers the DER
		// encoding of the whole certificate.
		return new CertIdentifier(new OCTET_STRING(hash(ASN1Util.encode(cert), SupportedDigestAlgorithm.SHA1)),
				issuerSerial(cert));
	}

	/**
	 * @return ESSCertIDv2: hash of the certificate with the given algorithm
	 *         (left out when it is the default SHA-256), its issuer and serial
	 */
	static SEQUENCE createCertIdV2(org.mozilla.jss.d.a.a cert, SupportedDigestAlgorithm algorithm) {
		SEQUENCE id = new SEQUENCE();
		// SHA-256 is the DEFAULT hashAlgorithm of ESSCertIDv2, and DER requires a default value to
		// be left out.
		if (algorithm != SupportedDigestAlgorithm.SHA256) {
			id.addElement(new AlgorithmIdentifier(algorithm.getOid()));
		}
		id.addElement(new OCTET_STRING(hash(ASN1Util.encode(cert), algorithm)));
		id.addElement(issuerSerial(cert));
		return id;
	}

	/** @return CrlValidatedID with the SHA-1 hash of the CRL */
	static CrlValidatedId createCrlId(CertificateList crl) {
		// Only the hash is filled in; the second part of the identifier stays null.
		return new CrlValidatedId(new OCTET_STRING(hash(ASN1Util.encode(crl), SupportedDigestAlgorithm.SHA1)), null);
	}

	/**
	 * @return subject name (RFC 2253) of the certificate the signer info was made
	 *         with, or an empty text if the signed data does not carry it
	 */
	static String getSignerName(w signer) {
		org.mozilla.jss.d.a.a cert = CertificateHelper.findSignerCertificate(signer);
		// A missing certificate and an undecodable one both give an empty string, so callers
		// cannot tell them apart.
		if (cert == null) {
			return "";
		}
		try {
			return CertificateUtils.toX509(ASN1Util.encode(cert)).getSubjectX500Principal().getName();
		} catch (InvalidBERException e) {
			return "";
		}
	}

	private static IssuerSerial issuerSerial(org.mozilla.jss.d.a.a cert) {
		SEQUENCE issuer = new SEQUENCE();
		// Tag 4 is the directoryName choice of GeneralName.
		issuer.addElement(new GeneralName(4, cert.e().d()));
		return new IssuerSerial(issuer, cert.e().b());
	}

	private static byte[] hash(byte[] data, SupportedDigestAlgorithm algorithm) {
		try {
			// algorithm.toString() must be a JCA digest name; an unknown one becomes an unchecked
			// IllegalStateException.
			return MessageDigest.getInstance(algorithm.toString()).digest(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
