/*
 * Reads a bundle head from a node and serializes it unprefixed, declaring the given namespace
 * unless it is empty.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The head of a {@link Bundle}.
 */
public class HeadBlock extends LeafElement {

	public static HeadBlock parse(Node node) throws XmlException {
		return read(new HeadBlock(), node, -1);
	}

	public byte[] serialize(String namespace, String encoding) {
		return encode(namespace, encoding);
	}
}
