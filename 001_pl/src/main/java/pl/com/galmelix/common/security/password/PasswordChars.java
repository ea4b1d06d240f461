package pl.com.galmelix.common.security.password;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;

/**
 * Obsługa haseł podająca jedno, z góry znane hasło (PIN); gdy okaże się błędne, zgłasza PasswordException
 */
public class PasswordChars implements IPasswordHandler {

    private final char[] password;

    public PasswordChars(char[] password) {
        this.password = password;
    }

    @Override
    public void getPassword(KeyCertInfo info, PasswordContainer container, boolean retry) throws PasswordException {
        if (retry) {
            throw new PasswordException("Wrong password", 3001);
        }
        container.setPasswordValidity(info, password, 1);
    }

    @Override
    public void getPassword(TokenDescription description, PasswordContainer container, boolean retry)
            throws PasswordException {
    }

    @Override
    public void setMaxPasswordCount(int count) {
    }
}
