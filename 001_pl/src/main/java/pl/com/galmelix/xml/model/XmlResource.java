package pl.com.galmelix.xml.model;

/**
 * Where the data of an input or output element lies: its location and its name (the last part).
 */
public class XmlResource {

	private final String location;

	public XmlResource(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		String l = location;
		while (l.endsWith("/")) l = l.substring(0, l.length() - 1);
		// Both separators count, so "dir\\sub/file.xml" names "file.xml".
		int slash = Math.max(l.lastIndexOf('/'), l.lastIndexOf('\\'));
		return slash < 0 ? l : l.substring(slash + 1);
	}
}
