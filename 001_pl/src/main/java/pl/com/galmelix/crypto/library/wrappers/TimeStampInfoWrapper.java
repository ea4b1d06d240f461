/*
 * Mutable holder of a time-stamp token's details, filled field by field through setters; nothing
 * is checked or derived here, so each field stays null until its setter is called.
 */
package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;

/**
 * What a time-stamp token says: when, and by whose certificate.
 */
public class TimeStampInfoWrapper {

	private org.mozilla.jss.d.a.a certificate;
	private Date time;
	/**
	 * Issuer, subject and serial number are kept as the text the caller gives, not read from the
	 * certificate.
	 */
	private String issuer;
	private String subject;
	private String serialNumber;

	public void setCertificate(org.mozilla.jss.d.a.a certificate) {
		this.certificate = certificate;
	}

	public org.mozilla.jss.d.a.a getCertificate() {
		return certificate;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
