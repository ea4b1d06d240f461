/*
 * Reads an EntryList entry through the shared leaf reader, passing -1 as Body and Header do.
 */
package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * An entry of an {@link EntryList}.
 */
public class Entry extends XmlLeafNode {

	public static Entry fromNode(Node node) throws XmlException {
		return read(new Entry(), node, -1);
	}

	/**
	 * This override is the same as the one in Item: it passes "" as write's first argument.
	 */
	@Override
	public byte[] serialize(String namespace, String encoding) {
		return write("", namespace, encoding);
	}
}
