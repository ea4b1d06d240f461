/*
 * The base of the provider errors, carrying a numeric code beside the message. The message-only
 * and cause constructors set the code to 0, so only the two-argument constructor gives another
 * code.
 */
package pl.com.galmelix.crypto.provider;

/**
 * Błąd dostawcy kluczy i certyfikatów, z kodem błędu
 */
public class ProviderException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public ProviderException(String message) {
        this(message, 0);
    }

    public ProviderException(String message, int code) {
        super(message);
        this.code = code;
    }

    public ProviderException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
