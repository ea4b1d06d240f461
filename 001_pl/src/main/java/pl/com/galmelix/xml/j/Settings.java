package pl.com.galmelix.xml.j;

/**
 * Feed output settings, from the system property {@code galmelix.feed.settings} (empty by default).
 */
public class Settings {

	public static String getValue() {
		// Read on every call, so later changes to the property are picked up.
		return System.getProperty("galmelix.feed.settings", "");
	}
}
