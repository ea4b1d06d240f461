package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The URL-encoded identifier of a signature element.
 */
public class SignatureEncodedIdElement extends TextNode {

	public SignatureEncodedIdElement() {
		// The written tag is EncodedId, not the class name.
		super("EncodedId");
	}
}
