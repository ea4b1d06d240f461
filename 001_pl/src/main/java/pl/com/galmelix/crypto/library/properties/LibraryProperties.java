package pl.com.galmelix.crypto.library.properties;

/**
 * The library's part of a settings entry: its text, as the settings hold it.
 */
public class LibraryProperties {

	/**
	 * Stored as given, null included; nothing here parses it.
	 */
	private String value;

	public void setValue(String value) {
		this.value = value;
	}
}
