package pl.com.galmelix.common;

/**
 * Events of the password handler.
 */
public enum LogMessage {
	DISPLAY_PIN_WINDOW
}
