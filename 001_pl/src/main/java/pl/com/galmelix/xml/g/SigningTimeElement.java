package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The time of a time-stamp.
 */
public class SigningTimeElement extends TextNode {

	public SigningTimeElement() {
		// The tag is Time, distinct from SigningTime in SigningTimeValueElement.
		super("Time");
	}
}
