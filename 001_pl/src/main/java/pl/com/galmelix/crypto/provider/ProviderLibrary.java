package pl.com.galmelix.crypto.provider;

import java.net.URL;

/**
 * Biblioteka dostawcy (moduł PKCS#11) dodawana przez użytkownika: wpis LibraryEntry pod nazwą, której używa okno dodawania
 */
public class ProviderLibrary extends LibraryEntry {

    /**
     * Name and URL pass unchanged to LibraryEntry.
     */
    public ProviderLibrary(String name, URL url) {
        super(name, url);
    }
}
