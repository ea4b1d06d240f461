package pl.com.galmelix.crypto.provider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sun.jna.Platform;

import pl.com.galmelix.crypto.provider.hardware.CAPIProvider;
import pl.com.galmelix.crypto.provider.hardware.HardwareProvider;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;
import pl.com.galmelix.crypto.provider.keystore.PkcsKeyStoreProvider;
import pl.com.galmelix.crypto.settings.ProviderStorage;
import pl.com.galmelix.crypto.settings.Settings;

/**
 * Dostawcy kluczy programu: dodani w czasie działania (addExtraProvider), biblioteki PKCS#11 zapisane
 * w ustawieniach (ProviderStorage), magazyny kluczy PKCS#12 wskazane w ustawieniach (keyStore) i, w Windows,
 * magazyn certyfikatów systemu. Otwiera ich przy pierwszym użyciu; dostawcy, którego nie da się otworzyć,
 * pomija. Listy certyfikatów daje każdy z nich (getKeyCertList).
 */
public class ProviderManager {

    /**
     * Created on the first getInstance and kept after that. Providers open lazily in getProviders.
     */
    private static ProviderManager instance;
    /**
     * Static, so a provider added before the manager exists, or before a stopCrypto, opens on the
     * next getProviders.
     */
    private static final List<CryptoProvider> extraProviders = new ArrayList<CryptoProvider>();

    private List<CryptoProvider> providers;

    public static synchronized ProviderManager getInstance() {
        if (instance == null) {
            instance = new ProviderManager();
        }
        return instance;
    }

    /**
     * Dodaje dostawcę; jeśli dostawcy są już otwarci, otwiera go i dołącza od razu
     */
    public static synchronized void addExtraProvider(HardwareProvider provider) {
        extraProviders.add(provider);
        // If providers are not open yet, the provider is only queued and opens with the rest.
        if (instance != null && instance.providers != null) {
            add(instance.providers, provider);
        }
    }

    public List<CryptoProvider> getProviders() {
        // Same monitor as the static synchronized methods, so addExtraProvider and lazy opening
        // never interleave.
        synchronized (ProviderManager.class) {
            if (providers == null) {
                List<CryptoProvider> found = new ArrayList<CryptoProvider>();
                // Extra providers go first, so on a clash of library names they win over stored
                // ones.
                for (CryptoProvider provider : extraProviders) {
                    add(found, provider);
                }
                try {
                    // An error while reading the storage skips the stored libraries not yet added.
                    // Key stores and the Windows store are still added.
                    for (LibraryEntry entry : ProviderStorage.readProviders()) {
                        add(found, new HardwareProvider(entry.getName(), new File(entry.getUrl().getPath()).toURI()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PkcsKeyStoreProvider keyStores = new PkcsKeyStoreProvider();
                keyStores.setSearchUris(Settings.getInstance().getKeyStores());
                add(found, keyStores);
                if (Platform.isWindows()) {
                    add(found, new CAPIProvider());
                }
                providers = found;
            }
            // The live list is returned, so later addExtraProvider calls add to it.
            return providers;
        }
    }

    /**
     * Zamyka wszystkich otwartych dostawców; następne getProviders otwiera ich od nowa
     */
    public void stopCrypto() throws ProviderException {
        synchronized (ProviderManager.class) {
            List<CryptoProvider> open = providers;
            // Cleared before closing, so the next getProviders reopens even if a close throws.
            // Providers after the failing one are then not closed.
            providers = null;
            if (open != null) {
                for (CryptoProvider provider : open) {
                    provider.close();
                }
            }
        }
    }

    private static void add(List<CryptoProvider> list, CryptoProvider provider) {
        // Deduplication is by library name. A null name never matches, so such providers are never
        // skipped as duplicates.
        for (CryptoProvider other : list) {
            if (provider.getLibraryName() != null && provider.getLibraryName().equals(other.getLibraryName())) {
                return;
            }
        }
        // A provider that fails to open is left out with only a stack trace. It is tried again
        // only when the list is rebuilt.
        try {
            provider.open();
            list.add(provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
