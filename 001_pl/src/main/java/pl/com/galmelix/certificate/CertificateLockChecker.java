package pl.com.galmelix.certificate;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.validation.CertificateValidity;

/**
 * Tells whether a certificate that is not locked may be used.
 */
public class CertificateLockChecker {

	/** @return true when the certificate is within its validity */
	public static boolean check(KeyCertInfo info) {
		// Only the validity dates decide; nothing else about the certificate is checked here.
		return CertificateValidity.isDateValid(info);
	}
}
