package pl.com.galmelix.events;

/**
 * Events of the key selection dialog.
 */
public enum EventType {
	CERTIFICATE_SET_CANCEL
}
