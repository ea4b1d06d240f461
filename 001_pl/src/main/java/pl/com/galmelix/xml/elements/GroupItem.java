package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * The group of a layout.
 */
public class GroupItem extends XmlLeafNode {

	/**
	 * Each call builds a fresh instance and lets the shared leaf reader fill it from the node at
	 * the given level.
	 */
	public static GroupItem fromNode(Node node, int level) throws XmlException {
		// The instance handed to read is what comes back, so no other shared state is touched.
		return read(new GroupItem(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
