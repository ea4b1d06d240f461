/*
 * Reads a list item from a node and serializes it unprefixed, declaring the given namespace unless
 * it is empty.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * An item of an {@link ItemList2}.
 */
public class Item2 extends LeafElement {

	public static Item2 parse(Node node) throws XmlException {
		return read(new Item2(), node, -1);
	}

	public byte[] serialize(String namespace, String encoding) {
		return encode(namespace, encoding);
	}
}
