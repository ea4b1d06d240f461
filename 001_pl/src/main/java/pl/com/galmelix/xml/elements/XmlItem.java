package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * An item of an {@link XmlItemList}.
 */
public class XmlItem extends XmlLeafNode {

	/**
	 * Each call builds a fresh instance, which the shared leaf reader fills from the node at the
	 * given level.
	 */
	public static XmlItem parse(Node node, int level) throws XmlException {
		return read(new XmlItem(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] toBytes(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
