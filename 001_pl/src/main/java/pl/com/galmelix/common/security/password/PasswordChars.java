package pl.com.galmelix.common.security.password;

import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;

/**
 * Obsługa haseł podająca jedno, z góry znane hasło (PIN), jak {@link InvisiblePasswordHandler}
 */
public class PasswordChars extends InvisiblePasswordHandler {

    public PasswordChars(char[] password) {
        // Adds nothing to InvisiblePasswordHandler; the given PIN is passed on unchanged.
        super(password);
    }
}
