package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The start of a certificate's validity.
 */
public class NotBeforeElement extends TextNode {

	public NotBeforeElement() {
		super("NotBefore");
	}

	public NotBeforeElement(String value) {
		// The value is stored as given text, with no date parsing or format check.
		super("NotBefore", value);
	}
}
