package pl.com.galmelix.xml.elements.items;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * An extra part at the top level of a publication.
 */
public class ExtraBlock extends XmlLeafNode {

	/**
	 * Each call builds a fresh instance, which the shared leaf reader fills from the top-level
	 * node at the given level.
	 */
	public static ExtraBlock parse(Node node, int level) throws XmlException {
		return read(new ExtraBlock(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
