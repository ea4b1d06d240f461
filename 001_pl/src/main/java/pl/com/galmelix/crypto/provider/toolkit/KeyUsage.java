package pl.com.galmelix.crypto.provider.toolkit;

/**
 * Przeznaczenie klucza prywatnego na tokenie
 */
public enum KeyUsage {
    /** do podpisu i do deszyfrowania */
    BOTH
}
