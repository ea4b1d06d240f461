package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The identifier of the signature value an entry belongs to.
 */
public class SignatureValueElement extends TextNode {

	public SignatureValueElement() {
		// The written tag is SignatureValue; the text holds the identifier.
		super("SignatureValue");
	}
}
