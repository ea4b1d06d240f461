/*
 * Carries the certificate fields the views display, each set once in the constructor and returned
 * as stored: subject, issuer, serial, type, validity dates and origin.
 */
package pl.com.galmelix.digitalsignature.util;

import java.util.Date;

import pl.com.galmelix.crypto.library.SupportedCertificateType;

/** What the views show of a certificate, or of a locked slot whose certificate cannot be read. */
public class CertificateDetails {

	private final String subject;
	private final String issuer;
	private final String serial;
	private final SupportedCertificateType certificateType;
	private final Date validFrom;
	private final Date validTo;
	private final String origin;

	public CertificateDetails(String basicSubject, String subject, String basicIssuer, String issuer, String serial,
			SupportedCertificateType certificateType, byte[] cert, Date validFrom, Date validTo, String origin) {
		this.subject = subject;
		this.issuer = issuer;
		this.serial = serial;
		this.certificateType = certificateType;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.origin = origin;
	}

	/**
	 * Gives the details of a locked slot: type LOCKED, empty strings for subject, issuer and
	 * serial so text views show blanks, and null for both dates and the origin, which readers of
	 * those getters have to allow for.
	 */
	public static CertificateDetails createLocked() {
		return new CertificateDetails(null, "", null, "", "", SupportedCertificateType.LOCKED, null, null, null, null);
	}

	public String getSubject() {
		return subject;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getSerial() {
		return serial;
	}

	public SupportedCertificateType getCertificateType() {
		return certificateType;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public String getOrigin() {
		return origin;
	}
}
