package pl.com.galmelix.crypto.library.properties;

import java.util.Date;

import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.localstore.LocalStore;

/**
 * How a signature or certificate is verified.
 */
public class VerifyingProperties {

	private LocalStore localStore;
	/**
	 * Null by default, which means validity is checked for now.
	 */
	private Date verifyingDate;
	/**
	 * Both revocation checks are on by default. Crypto-only verification is off, so the
	 * certificate path is checked.
	 */
	private boolean verifyWithRevocationValues = true;
	private boolean verifyOnCRL = true;
	private boolean performOnlyCryptoVerification;
	/**
	 * Null until set.
	 */
	private SignatureType newSignatureType;

	public LocalStore getLocalStore() {
		return localStore;
	}

	public void setLocalStore(LocalStore localStore) {
		this.localStore = localStore;
	}

	/** @return time at which validity is checked, null for now */
	public Date getVerifyingDate() {
		return verifyingDate;
	}

	public void setVerifyingDate(Date verifyingDate) {
		this.verifyingDate = verifyingDate;
	}

	public void setVerifyWithRevocationValues(boolean verifyWithRevocationValues) {
		this.verifyWithRevocationValues = verifyWithRevocationValues;
	}

	/** @return true if certificates are checked against CRLs */
	public boolean isVerifyOnCRL() {
		return verifyOnCRL;
	}

	public void setVerifyOnCRL(boolean verifyOnCRL) {
		this.verifyOnCRL = verifyOnCRL;
	}

	/** @return true if only the signature value is checked, not the certificate path */
	public boolean isPerformOnlyCryptoVerification() {
		return performOnlyCryptoVerification;
	}

	public void setPerformOnlyCryptoVerification(boolean performOnlyCryptoVerification) {
		this.performOnlyCryptoVerification = performOnlyCryptoVerification;
	}

	public void setNewSignatureType(SignatureType newSignatureType) {
		this.newSignatureType = newSignatureType;
	}
}
