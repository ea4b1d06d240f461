/*
 * A failed cryptographic operation; it is built from a message alone, so getCode returns 0.
 */
package pl.com.galmelix.crypto.provider;

/**
 * Operacja kryptograficzna nie powiodła się
 */
public class CryptoOperationException extends ProviderException {

    private static final long serialVersionUID = 1L;

    public CryptoOperationException(String message) {
        super(message);
    }
}
