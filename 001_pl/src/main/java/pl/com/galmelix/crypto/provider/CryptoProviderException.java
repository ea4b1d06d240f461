/*
 * A crypto provider error built from a message alone, so its code is 0.
 */
package pl.com.galmelix.crypto.provider;

/**
 * Błąd dostawcy kryptograficznego
 */
public class CryptoProviderException extends ProviderException {

    private static final long serialVersionUID = 1L;

    public CryptoProviderException(String message) {
        super(message);
    }
}
