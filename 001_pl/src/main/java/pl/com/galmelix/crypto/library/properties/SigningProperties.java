package pl.com.galmelix.crypto.library.properties;

import pl.com.galmelix.crypto.library.CommitmentType;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.interfaces.PublicCryptoProvider;
import pl.com.galmelix.localstore.LocalStore;

/**
 * Everything a signer needs to make one signature.
 */
public class SigningProperties {

	/**
	 * Null until set; the getter returns it unchanged.
	 */
	private KeyCertInfo keyCertInfo;
	/**
	 * By default the digest is SHA-256, the signature is PKCS7 and the content is attached. ASiC
	 * and countersigning stay off unless set.
	 */
	private SupportedDigestAlgorithm digestAlgorithm = SupportedDigestAlgorithm.SHA256;
	private SignatureType signatureType = SignatureType.PKCS7;
	/**
	 * Null until set, and null means no commitment is indicated.
	 */
	private CommitmentType commitmentType;
	private PublicCryptoProvider publicProvider;
	private LocalStore localStore;
	/**
	 * This authority stamps the signature. contentTimeStamp stamps the content before signing, and
	 * the two may name different authorities.
	 */
	private TimeStampingProperties timeStampingProperties;
	private TimeStampingProperties contentTimeStamp;
	private boolean dataAttach = true;
	private boolean asic;
	private boolean counterSignature;

	/** @return signing key and certificate */
	public KeyCertInfo getKeyCertInfo() {
		return keyCertInfo;
	}

	public void setKeyCertInfo(KeyCertInfo keyCertInfo) {
		this.keyCertInfo = keyCertInfo;
	}

	public SupportedDigestAlgorithm getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public SignatureType getSignatureType() {
		return signatureType;
	}

	public void setSignatureType(SignatureType signatureType) {
		this.signatureType = signatureType;
	}

	/** @return commitment type to indicate, or null for none */
	public CommitmentType getCommitmentType() {
		return commitmentType;
	}

	public PublicCryptoProvider getPublicProvider() {
		return publicProvider;
	}

	public void setPublicProvider(PublicCryptoProvider publicProvider) {
		this.publicProvider = publicProvider;
	}

	/** @return store of certificates and revocation data */
	public LocalStore getLocalStore() {
		return localStore;
	}

	public void setLocalStore(LocalStore localStore) {
		this.localStore = localStore;
	}

	/** @return authority stamping the signature (levels T and up) */
	public TimeStampingProperties getTimeStampingProperties() {
		return timeStampingProperties;
	}

	public void setTimeStampingProperties(TimeStampingProperties timeStampingProperties) {
		this.timeStampingProperties = timeStampingProperties;
	}

	/** @return authority stamping the content before signing, or null for none */
	public TimeStampingProperties getContentTimeStamp() {
		return contentTimeStamp;
	}

	/** @return true if the content is put into the signature */
	public boolean isDataAttach() {
		return dataAttach;
	}

	/** @return true if the signature goes into an ASiC container with the content */
	public boolean isAsic() {
		return asic;
	}

	public boolean isCounterSignature() {
		return counterSignature;
	}
}
