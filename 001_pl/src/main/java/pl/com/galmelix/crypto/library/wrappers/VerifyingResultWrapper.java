package pl.com.galmelix.crypto.library.wrappers;

/**
 * Outcome of verifying a signature.
 */
public class VerifyingResultWrapper {

	/** the signature is valid */
	public static final int VALID = 0;
	/** the signature value does not match the signed data */
	public static final int INVALID = 1;
	/** the signature could not be checked */
	public static final int ERROR = 2;

	/**
	 * Starts at ERROR, so an unfinished verification never reads as VALID.
	 */
	private int result = ERROR;
	/**
	 * Null until set.
	 */
	private String failureMessage;
	private org.mozilla.jss.d.a.a signingCertificate;

	/** @return {@link #VALID}, {@link #INVALID} or {@link #ERROR} */
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/** @return why the signature is not valid, null if it is */
	public String getFailureMessage() {
		return failureMessage;
	}

	public void setFailureMessage(String failureMessage) {
		this.failureMessage = failureMessage;
	}

	/** @return certificate the signature was made with, or null if not found */
	public org.mozilla.jss.d.a.a getSigningCertificate() {
		return signingCertificate;
	}

	public void setSigningCertificate(org.mozilla.jss.d.a.a signingCertificate) {
		this.signingCertificate = signingCertificate;
	}
}
