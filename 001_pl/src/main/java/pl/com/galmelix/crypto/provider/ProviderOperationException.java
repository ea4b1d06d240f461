/*
 * A failed provider operation; its one constructor takes only a message, so the error code is 0.
 */
package pl.com.galmelix.crypto.provider;

/**
 * Operacja dostawcy nie powiodła się
 */
public class ProviderOperationException extends ProviderException {

    private static final long serialVersionUID = 1L;

    public ProviderOperationException(String message) {
        super(message);
    }
}
