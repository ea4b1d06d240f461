package pl.com.galmelix.xml.util;

/**
 * Turns attribute values into text usable as a key.
 */
public final class TextConverter {

	private TextConverter() {
	}

	/** @return the value with its white space collapsed and trimmed (as xs:token), "" for null */
	public static String toText(String value) {
		// For example, "  a \n\t b " gives "a b".
		return value == null ? "" : value.trim().replaceAll("\\s+", " ");
	}
}
