package pl.com.galmelix.xml.element2;

/**
 * Mode the list elements are read and written in: none (null) from the start, which reads and
 * writes all their entries.
 */
final class Flags {

	private static String mode;

	private Flags() {
	}

	static String current() {
		return mode;
	}
}
