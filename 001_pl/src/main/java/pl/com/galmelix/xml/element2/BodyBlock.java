/*
 * Reads a bundle body from a node and serializes it unprefixed, declaring the given namespace
 * unless it is empty.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The body of a {@link Bundle}.
 */
public class BodyBlock extends LeafElement {

	public static BodyBlock parse(Node node) throws XmlException {
		return read(new BodyBlock(), node, -1);
	}

	public byte[] serialize(String namespace, String encoding) {
		return encode(namespace, encoding);
	}
}
