package pl.com.galmelix.crypto.provider.hardware;

import java.io.File;
import java.net.URI;

/**
 * Token PKCS#11 dostępny przez wskazaną bibliotekę (moduł PKCS#11), np. dodaną przez użytkownika
 */
public class HardwareProvider extends Pkcs11Provider {

    public HardwareProvider(String libraryPath) {
        // Only the file name becomes the provider name, e.g. "/opt/token.so" gives "token.so",
        // then "token_so".
        this(new File(libraryPath).getName(), new File(libraryPath).toURI());
    }

    /**
     * @param name nazwa dostawcy (w konfiguracji SunPKCS11 znaki spoza liter, cyfr, '_' i '-' zastępuje '_')
     */
    public HardwareProvider(String name, URI library) {
        // new File(URI) accepts only file: URIs; any other scheme throws IllegalArgumentException.
        super("name = " + name.replaceAll("[^A-Za-z0-9_-]", "_") + "\nlibrary = " + new File(library).getAbsolutePath() + "\n");
    }
}
