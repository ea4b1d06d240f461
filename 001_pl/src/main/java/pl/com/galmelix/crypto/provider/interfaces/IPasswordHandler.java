package pl.com.galmelix.crypto.provider.interfaces;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;

/**
 * Dostarcza hasła (PIN-y): wpisuje je do kontenera przez PasswordContainer.setPasswordValidity
 */
public interface IPasswordHandler {

    /**
     * @param retry true, jeśli poprzednio podane hasło okazało się błędne
     */
    void getPassword(KeyCertInfo info, PasswordContainer container, boolean retry) throws PasswordException;

    /**
     * Same contract as the KeyCertInfo variant, for a token given by its TokenDescription.
     */
    void getPassword(TokenDescription description, PasswordContainer container, boolean retry) throws PasswordException;

    /**
     * Limit on how many passwords may be asked for.
     */
    void setMaxPasswordCount(int count);
}
