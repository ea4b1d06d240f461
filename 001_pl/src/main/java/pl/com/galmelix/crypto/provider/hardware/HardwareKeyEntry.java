/*
 * Holds one hardware key's name, handle and data for a PKCS#11 provider session, and caches a key
 * handle found through Pkcs11Provider.findKeyHandle. The cache uses -1 to mean "not looked up
 * yet". resolveHandle fills it on first use and returns the stored value after that.
 */
package pl.com.galmelix.crypto.provider.hardware;

import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import pl.com.galmelix.crypto.provider.ProviderException;

public class HardwareKeyEntry {
    private String keyName;
    private long handle;
    final Pkcs11Provider session;
    /**
     * -1 means not resolved yet; any non-negative value is a stored lookup result.
     */
    private long cachedResult;

    private byte[] keyData;

    public HardwareKeyEntry(final Pkcs11Provider session, final String keyName, final long handle, final byte[] keyData) {
        this.session = session;
        // Overwritten a few lines below by the handle argument.
        this.handle = -1L;
        this.cachedResult = -1L;
        this.keyName = keyName;
        this.handle = handle;
        this.keyData = keyData;
    }

    public String getKeyName() {
        return this.keyName;
    }

    public long getHandle() {
        return this.handle;
    }

    public byte[] getKeyData() {
        return this.keyData;
    }

    public void setKeyData(final byte[] keyData) {
        this.keyData = keyData;
    }

    /**
     * Returns the cached result, looking it up on first use.
     */
    public long resolveHandle(final long keyHandle) throws ProviderException, PKCS11Exception {
        final boolean shortcut = Pkcs11Provider.isShortcutEnabled();
        if (shortcut && this.cachedResult >= 0L) {
            return this.cachedResult;
        }
        // A lookup runs only while the cache is negative, with or without the shortcut flag. So a
        // negative result from findKeyHandle is looked up again on the next call, while the
        // keyHandle argument is ignored once a non-negative result is stored.
        if (this.cachedResult < 0L) {
            this.cachedResult = Pkcs11Provider.findKeyHandle(this.session, keyHandle, this.keyData);
        }
        return this.cachedResult;
    }
}
