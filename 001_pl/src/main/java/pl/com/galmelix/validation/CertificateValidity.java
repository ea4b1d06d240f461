package pl.com.galmelix.validation;

import java.util.Date;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Checks of a certificate's period of validity.
 */
public class CertificateValidity {

	/** @return true when now lies within the certificate's validity */
	public static boolean isDateValid(KeyCertInfo info) {
		Date now = new Date();
		Date notBefore = info.getValidityNotBefore();
		Date notAfter = info.getValidityNotAfter();
		// A missing bound leaves that side open. Both bounds are inclusive, so a moment equal to
		// notAfter still counts as valid.
		return (notBefore == null || !now.before(notBefore)) && (notAfter == null || !now.after(notAfter));
	}
}
