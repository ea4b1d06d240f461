package pl.com.galmelix.logging;

/**
 * Events of the certificate and PIN dialogs.
 */
public enum LogMessages {
	PIN_OK, CERTIFICATE_SET_CANCEL
}
