package pl.com.galmelix.xml.elements.items;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * A paragraph of a publication.
 */
public class ParagraphItem extends XmlLeafNode {

	/**
	 * Each call builds a fresh instance, which the shared leaf reader fills from the node at the
	 * given level.
	 */
	public static ParagraphItem parse(Node node, int level) throws XmlException {
		return read(new ParagraphItem(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
