/*
 * A CryptoOperationException for certificate requests; its error code is always 0.
 */
package pl.com.galmelix.crypto.provider;

/**
 * Nie można utworzyć żądania certyfikatu
 */
public class CertRequestException extends CryptoOperationException {

    private static final long serialVersionUID = 1L;

    public CertRequestException(String message) {
        super(message);
    }
}
