package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The issuer name of a certificate.
 */
public class IssuerElement extends TextNode {

	public IssuerElement() {
		super("Issuer");
	}

	public IssuerElement(String value) {
		// The issuer name is stored as given, with no parsing or normalising.
		super("Issuer", value);
	}
}
