package pl.com.galmelix.crypto.provider.toolkit;

/**
 * Typ wpisu na tokenie
 */
public enum EntryType {
    /**
     * Keep the constant order stable if ordinals are stored anywhere.
     */
    PRIVATEKEY_TYPE,
    CERTIFICATE_TYPE,
    DATA_TYPE,
    DATA_TYPE_CERT
}
