package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The subject name of a certificate.
 */
public class SubjectElement extends TextNode {

	public SubjectElement() {
		super("Subject");
	}

	public SubjectElement(String value) {
		// The subject name is stored as given, with no parsing or normalising.
		super("Subject", value);
	}
}
