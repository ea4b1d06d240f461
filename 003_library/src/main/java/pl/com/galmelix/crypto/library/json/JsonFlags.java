package pl.com.galmelix.crypto.library.json;

/**
 * Flag of the JSON reader: once set, {@link JsonMapReader} reads no more values.
 */
public final class JsonFlags {

	/**
	 * Static, so one value is shared by every reader and thread of this class.
	 */
	private static String flag;

	private JsonFlags() {
	}

	/** @return the flag, null when it is not set */
	public static String getFlag() {
		return flag;
	}

	public static void setFlag(String value) {
		flag = value;
	}
}
