package pl.com.galmelix.crypto.provider.toolkit;

/**
 * Informacja o urządzeniu dostawcy, zwracana przez CryptoProvider.checkDevice() gdy urządzenie jest dostępne
 */
public class DeviceInfo {
}
