package pl.com.galmelix.logging;

/**
 * Events of the certificate and PIN dialogs and of the password handler.
 */
public enum LogMessages {
	/**
	 * Logged by name through EventLogger, so renaming a constant changes the logged text.
	 */
	PIN_OK, CERTIFICATE_SET_CANCEL, DISPLAY_PIN_WINDOW
}
