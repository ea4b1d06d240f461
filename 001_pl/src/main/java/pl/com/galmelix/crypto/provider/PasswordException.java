package pl.com.galmelix.crypto.provider;

/**
 * Hasło (PIN) nie zostało podane albo jest błędne
 */
public class PasswordException extends ProviderException {

    private static final long serialVersionUID = 1L;

    /**
     * The caller picks the code. PasswordContainer uses 3003 when no password is given.
     */
    public PasswordException(String message, int code) {
        super(message, code);
    }
}
