package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The end of a certificate's validity.
 */
public class NotAfterElement extends TextNode {

	public NotAfterElement() {
		super("NotAfter");
	}

	public NotAfterElement(String value) {
		// The value is stored as given text, with no date parsing or format check.
		super("NotAfter", value);
	}
}
