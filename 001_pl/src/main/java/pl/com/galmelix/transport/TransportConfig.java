package pl.com.galmelix.transport;

/**
 * Transport options set by the library front end.
 */
public class TransportConfig {

	public static void setDebug(boolean debug) {
		// Switches tracing for every transport class at once.
		DebugControl.setEnabled(debug);
	}
}
