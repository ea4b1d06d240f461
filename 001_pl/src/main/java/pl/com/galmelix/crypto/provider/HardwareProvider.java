package pl.com.galmelix.crypto.provider;

import java.net.URI;

/**
 * Nazwa, pod którą okno dodawania dostawcy tworzy token PKCS#11 z biblioteki; całość w hardware.HardwareProvider
 */
public class HardwareProvider extends pl.com.galmelix.crypto.provider.hardware.HardwareProvider {

    public HardwareProvider(String name, URI library) {
        super(name, library);
    }
}
