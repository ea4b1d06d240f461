package pl.com.galmelix.xml.model;

/**
 * The key usage of a described certificate.
 */
public class KeyUsageElement extends TextNode {

	public KeyUsageElement() {
		super("KeyUsage");
	}

	public KeyUsageElement(String value) {
		super("KeyUsage", value);
	}
}
