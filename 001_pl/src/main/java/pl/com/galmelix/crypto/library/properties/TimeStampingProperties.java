package pl.com.galmelix.crypto.library.properties;

import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.interfaces.PublicCryptoProvider;

/**
 * How to reach a time-stamping authority (RFC 3161) and what to ask it for.
 */
public class TimeStampingProperties {

	/**
	 * Null until set, and returned unchanged by the getter.
	 */
	private String timeStampHost;
	private String policy;
	/**
	 * Defaults to SHA256 until changed.
	 */
	private SupportedDigestAlgorithm digestAlgorithm = SupportedDigestAlgorithm.SHA256;
	private PublicCryptoProvider publicProvider;
	/**
	 * False by default, so requests go unsigned unless this is set.
	 */
	private boolean authorisation;
	private KeyCertInfo keyCertInfo;

	/** @return URL the requests are posted to */
	public String getTimeStampHost() {
		return timeStampHost;
	}

	public void setTimeStampHost(String timeStampHost) {
		this.timeStampHost = timeStampHost;
	}

	/** @return policy OID asked for, or null for the authority's default */
	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public SupportedDigestAlgorithm getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public PublicCryptoProvider getPublicProvider() {
		return publicProvider;
	}

	public void setPublicProvider(PublicCryptoProvider publicProvider) {
		this.publicProvider = publicProvider;
	}

	/** @return true if requests are signed with {@link #getKeyCertInfo()} */
	public boolean isAuthorisation() {
		return authorisation;
	}

	public void setAuthorisation(boolean authorisation) {
		this.authorisation = authorisation;
	}

	public KeyCertInfo getKeyCertInfo() {
		return keyCertInfo;
	}

	public void setKeyCertInfo(KeyCertInfo keyCertInfo) {
		this.keyCertInfo = keyCertInfo;
	}
}
