package pl.com.galmelix.xml;

/**
 * Base of the configuration elements. Also holds a key table shared by the element classes.
 */
public abstract class XmlConfig extends XmlNodeHolder {

	private static String[] keys;

	/** Whether the start tag of the element is followed by a line break. */
	protected boolean addXsi = false;

	static {
		if (getInstance() == null) {
			setKeys(new String[4]);
		}
	}

	public static String[] getInstance() {
		return keys;
	}

	public static String[] getStrings() {
		return keys;
	}

	/**
	 * The array is kept, not copied, so later changes the caller makes to it are seen by every
	 * element class.
	 */
	public static void setKeys(String[] keys) {
		XmlConfig.keys = keys;
	}

	public static void process(String[] keys) {
		setKeys(keys);
	}
}
