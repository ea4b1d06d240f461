package pl.com.galmelix.xml.elements;

/**
 * Switch the element lists read and write their children under; it is on from the start.
 */
final class Switches {

	/**
	 * Private and never reassigned, so enabled and isActive are always true.
	 */
	private static boolean on = true;

	private Switches() {
	}

	static boolean enabled() {
		return on;
	}

	static boolean disabled() {
		return !on;
	}

	static boolean isActive() {
		return on;
	}

	static boolean isLocked() {
		return !on;
	}
}
