package pl.com.galmelix.crypto.provider.hardware;

import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

/**
 * Sesje z tokenem PKCS#11: otwarcie na slocie, logowanie PIN-em, wylogowanie, zamknięcie
 */
public interface SessionOperations {

    /**
     * Returns a handle for the other methods, valid until closeSession.
     */
    long openSession(long slotId) throws PKCS11Exception;

    void login(long session, char[] pin) throws PKCS11Exception;

    void logout(long session) throws PKCS11Exception;

    void closeSession(long session);
}
