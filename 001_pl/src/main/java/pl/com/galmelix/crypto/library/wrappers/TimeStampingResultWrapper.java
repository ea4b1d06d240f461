package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Outcome of asking a time-stamping authority for a token.
 */
public class TimeStampingResultWrapper {

	private int result = -1;
	private Date time;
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

	/** @return certificate path of the authority, or null if it was not built */
	public List<CertificateInfoWrapper> getCertPath() {
		return certPath;
	}

	public void setCertPath(List<CertificateInfoWrapper> certPath) {
		this.certPath = certPath;
	}

	/** @return the token's signed attributes by type */
	public Properties getAttributes() {
		return attributes;
	}

	public void setAttributes(Properties attributes) {
		this.attributes = attributes;
	}

	/** @return certificate the token is signed with */
	public org.mozilla.jss.d.a.a getSigningCertificate() {
		return signingCertificate;
	}

	public void setSigningCertificate(org.mozilla.jss.d.a.a signingCertificate) {
		this.signingCertificate = signingCertificate;
	}
}
