package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;

/**
 * What a time-stamp token says: when, and by whose certificate.
 */
public class TimeStampInfoWrapper {

	private org.mozilla.jss.d.a.a certificate;
	private Date time;
	private String issuer;
	private String subject;
	private String serialNumber;

	/** @return certificate of the time-stamping authority */
	public org.mozilla.jss.d.a.a getCertificate() {
		return certificate;
	}

	public void setCertificate(org.mozilla.jss.d.a.a certificate) {
		this.certificate = certificate;
	}

	/** @return time of the token */
	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/** @return issuer of the authority's certificate */
	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	/** @return subject of the authority's certificate */
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** @return serial number of the authority's certificate */
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
