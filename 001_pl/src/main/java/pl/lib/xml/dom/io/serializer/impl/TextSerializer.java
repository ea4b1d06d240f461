/*
 * Fixes the canonicalization method of NodeSerializer by passing it this algorithm URI.
 */
package pl.lib.xml.dom.io.serializer.impl;

/**
 * Canonical XML 1.0 with comments.
 */
public class TextSerializer extends NodeSerializer {

	public TextSerializer() {
		super("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
	}
}
