package pl.com.galmelix.transport;

/**
 * Switches the tracing of transfers on standard error.
 */
public class DebugControl {

	/**
	 * Volatile, so a change made from one thread is seen by transfers running on others.
	 */
	private static volatile boolean enabled = false;

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	static void trace(String text) {
		if (enabled) {
			System.err.println(text);
		}
	}
}
