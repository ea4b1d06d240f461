package pl.com.galmelix.crypto.settings;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import pl.com.galmelix.cert.Settings2;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.keystore.PkcsKeyStoreProvider;

/**
 * Time stamping server: whether it is used, its URL and credentials.
 */
public class TimeStampConfig extends Settings2 {

	private String policy;
	private boolean authorisation;

	/** @return policy OID asked for, empty for the authority's default */
	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	/** @return true if requests are signed with {@link #getKeyCertInfo()} */
	public boolean isAuthorisation() {
		return authorisation;
	}

	public void setAuthorisation(boolean authorisation) {
		this.authorisation = authorisation;
	}

	/** @return the key of the key store file named by keyStore (opened and unlocked with password), or null */
	public KeyCertInfo getKeyCertInfo() throws ProviderException {
		// Without a keyStore there is no key, and the password is never read.
		if (getKeystore() == null || getKeystore().isEmpty()) {
			return null;
		}
		PkcsKeyStoreProvider provider = new PkcsKeyStoreProvider();
		// A null password throws NullPointerException here.
		provider.setPassword(getPassword().toCharArray());
		provider.setSearchUris(Collections.singletonList(URI.create(getKeystore())));
		// Each call opens the key store anew; a ProviderException from open is passed on.
		provider.open();
		List<KeyCertInfo> keys = provider.getKeyCertList();
		// Only the first key is taken, and the same password unlocks both the store and that key.
		// A failed unlock gives null, not an exception.
		return keys.isEmpty() || !keys.get(0).unLock(getPassword().toCharArray()) ? null : keys.get(0);
	}
}
