package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The claimed signing time of a signature.
 */
public class SigningTimeValueElement extends TextNode {

	public SigningTimeValueElement() {
		// The tag is SigningTime, distinct from Time in SigningTimeElement.
		super("SigningTime");
	}
}
