package pl.com.galmelix.crypto.provider.interfaces;

import java.io.IOException;
import java.util.List;

import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.provider.GeneratedKey;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.toolkit.DeviceInfo;

/**
 * Dostawca kluczy prywatnych: listuje certyfikaty i wykonuje operacje kluczem prywatnym
 */
public interface CryptoProvider extends TokenSession {

    /**
     * In Pkcs11Provider this also drops the cached list, so the next listing rereads the device.
     */
    void open() throws ProviderException, IOException;

    void close() throws ProviderException;

    /**
     * Items may be locked placeholders whose certificate appears only after a password
     * (CertificateProvider).
     */
    List<KeyCertInfo> getKeyCertList() throws ProviderException;

    /**
     * Podpisuje skrót danych kluczem prywatnym pozycji
     */
    byte[] signData(byte[] data, SupportedDigestAlgorithm hashAlgorithm, KeyCertInfo item, PasswordContainer pc)
            throws ProviderException, PasswordException;

    /**
     * Odszyfrowuje klucz (zaszyfrowany kluczem publicznym certyfikatu pozycji)
     */
    byte[] decryptKey(byte[] keyData, KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException;

    /**
     * Generuje nową parę kluczy i zwraca żądanie certyfikatu dla niej
     */
    GeneratedKey generateKey(KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException;

    /**
     * Tworzy żądanie certyfikatu dla istniejącego klucza
     */
    GeneratedKey createCertRequest(KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException;

    boolean isCardInReader() throws ProviderException, IOException;

    /**
     * Returns null instead of throwing when no device answers.
     */
    DeviceInfo checkDevice();

    /**
     * Can be true before login, when keys cannot yet be seen.
     */
    boolean hasPrivateKey(KeyCertInfo item);

    String getLibraryName();

    /**
     * When true, each key operation ends its session, so the next one logs in again.
     */
    boolean isCloseSessionMode();

    void setCloseSessionMode(boolean value);
}
