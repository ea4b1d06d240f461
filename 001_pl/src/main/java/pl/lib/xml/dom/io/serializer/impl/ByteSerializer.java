/*
 * Canonicalizer fixed to Canonical XML 1.1, with comments kept.
 */
package pl.lib.xml.dom.io.serializer.impl;

/**
 * Canonical XML 1.1 with comments.
 */
public class ByteSerializer extends NodeSerializer {

	public ByteSerializer() {
		super("http://www.w3.org/2006/12/xml-c14n11#WithComments");
	}
}
