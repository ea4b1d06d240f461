package pl.com.galmelix.xml.dsig;

/**
 * Shared settings of the XML-DSig elements: the namespace and the prefix written for it.
 */
public class Props {

	public static final String NAMESPACE = "http://www.w3.org/2000/09/xmldsig#";

	/**
	 * Static, so a change made through setPrefix applies to every later serialize call that passes
	 * no prefix.
	 */
	private static String prefix = "ds";

	/** Sets the prefix of the signature elements; an empty prefix makes the namespace the default one. */
	public static void setPrefix(String value) {
		// A null value is taken as empty.
		prefix = value == null ? "" : value;
	}

	/** The prefix given, or the shared one when none is given. */
	static String choose(String given) {
		return given == null || given.isEmpty() ? prefix : given;
	}
}
