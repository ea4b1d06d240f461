package pl.com.galmelix.crypto.settings;

/**
 * Which kind of key provider the user adds: 1 a PKCS#11 library, 2 a key store file, other
 * values any provider.
 */
public class ProviderSettings {

	/**
	 * Settings with no providerType attribute give 0, meaning any provider.
	 */
	private final int type;

	public ProviderSettings(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
