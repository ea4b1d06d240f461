package pl.com.galmelix.crypto.settings;

import pl.com.galmelix.cert.Settings2;

/**
 * Time stamping server: whether it is used, its URL and credentials.
 */
public class TimeStampConfig extends Settings2 {
}
