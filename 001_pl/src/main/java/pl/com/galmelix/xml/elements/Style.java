package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * The style of a publication.
 */
public class Style extends XmlLeafNode {

	/**
	 * Each call builds a fresh instance, which the shared leaf reader fills from the node at this
	 * level.
	 */
	public static Style parse(Node node, int level) throws XmlException {
		return read(new Style(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
