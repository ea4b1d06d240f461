/*
 * Mutable holder for a signature's subject, issuer, serial number and signer details, plus a
 * static keys array shared across all instances.
 */
package pl.com.galmelix.verify;

public class SignatureInfo {
	private String subject;
	private String issuer;
	private String serial;
	private SignerDetails signer;
	/**
	 * Given a two-element array when the class loads, so it stays non-null unless setKeys stores
	 * null.
	 */
	private static int[] keys;
	static {
		if (getKeys() == null) {
			SignatureInfo.setKeys(new int[2]);
		}
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public SignerDetails getSigner() {
		return signer;
	}

	public void setSigner(SignerDetails signer) {
		this.signer = signer;
	}

	/**
	 * Replaces the array for every caller at once; null is stored as given.
	 */
	public static void setKeys(int[] keys) {

		SignatureInfo.keys = keys;
	}

	public static int[] getKeys() {
		return keys;
	}
}
