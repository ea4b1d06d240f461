package pl.com.galmelix.xml.elements;

/**
 * Switch under which a publication records the order of its parts; it is on from the start.
 */
final class ParseFlags {

	/**
	 * Private and never reassigned, so isEnabled always returns true.
	 */
	private static boolean enabled = true;

	private ParseFlags() {
	}

	static boolean isEnabled() {
		return enabled;
	}

	static boolean isDisabled() {
		return !enabled;
	}
}
