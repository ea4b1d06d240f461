package pl.com.galmelix.xml.model;

/**
 * The format of signature requested or found (its type name).
 */
public class XmlSignatureFormat extends TextNode {

	public XmlSignatureFormat() {
		super("Format");
	}

	/**
	 * Builds a Format element that already holds the given type name.
	 */
	public XmlSignatureFormat(String value) {
		super("Format", value);
	}
}
