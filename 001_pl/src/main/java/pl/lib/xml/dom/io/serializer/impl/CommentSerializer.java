package pl.lib.xml.dom.io.serializer.impl;

/**
 * Exclusive XML canonicalization with comments.
 */
public class CommentSerializer extends NodeSerializer {

	public CommentSerializer() {
		// Starts with the exclusive URI, so inclusive prefixes are applied.
		super("http://www.w3.org/2001/10/xml-exc-c14n#WithComments");
	}
}
