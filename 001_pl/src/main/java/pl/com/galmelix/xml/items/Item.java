package pl.com.galmelix.xml.items;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * An item of an item list.
 */
public class Item extends XmlLeafNode {

	public static Item fromNode(Node node) throws XmlException {
		// Passes level -1, since this reader takes no level from its caller.
		return read(new Item(), node, -1);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
