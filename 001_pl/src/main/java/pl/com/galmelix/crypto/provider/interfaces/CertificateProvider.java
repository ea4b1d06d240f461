package pl.com.galmelix.crypto.provider.interfaces;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Dostawca, którego certyfikaty są dostępne dopiero po podaniu hasła
 */
public interface CertificateProvider {

    /**
     * Wczytuje certyfikat zablokowanej pozycji
     * @return true, jeśli certyfikat wczytano i ustawiono w pozycji
     */
    boolean loadCertificate(char[] password, KeyCertInfo item);
}
