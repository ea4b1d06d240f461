package pl.com.galmelix.xml.core;

import pl.com.galmelix.xml.model.TextNode;

/**
 * A base64 text value.
 */
public class Base64Element extends TextNode {

	public Base64Element() {
		super("Base64");
	}
}
