package pl.com.galmelix.crypto.library.wrappers;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Makes the wrappers of the certificates of a certificate path.
 */
public class CertificateInfoWrapperFactory {

	/**
	 * @param certificate decoded certificate
	 * @return its wrapper
	 * @throws InvalidBERException if the certificate can't be read
	 */
	public CertificateInfoWrapper create(org.mozilla.jss.d.a.a certificate) throws InvalidBERException {
		// Each call builds a new KeyCertInfo and wrapper. InvalidBERException from building them
		// passes through unchanged.
		return new CertificateInfoWrapper(new KeyCertInfo(certificate));
	}
}
