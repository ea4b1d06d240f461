package pl.com.galmelix.crypto.provider.interfaces;

/**
 * Źródło kluczy: urządzenie (token, karta) albo magazyn programowy
 */
public interface TokenSession {

    /**
     * @return true, jeśli klucze są na urządzeniu sprzętowym
     */
    boolean isHardware();
}
