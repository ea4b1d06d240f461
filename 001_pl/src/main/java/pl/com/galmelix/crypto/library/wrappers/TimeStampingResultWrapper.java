package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Outcome of asking a time-stamping authority for a token.
 */
public class TimeStampingResultWrapper {

	/**
	 * Starts at -1, so a result never filled in does not read as success (0).
	 */
	private int result = -1;
	private Date time;
	/**
	 * The list is kept as given, not copied.
	 */
	private List<CertificateInfoWrapper> certPath;
	private Properties attributes;
	private org.mozilla.jss.d.a.a signingCertificate;

	/** @return 0 when a token was obtained */
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/** @return time of the token */
	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setCertPath(List<CertificateInfoWrapper> certPath) {
		this.certPath = certPath;
	}

	public void setAttributes(Properties attributes) {
		this.attributes = attributes;
	}

	public void setSigningCertificate(org.mozilla.jss.d.a.a signingCertificate) {
		this.signingCertificate = signingCertificate;
	}
}
