package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * A marker of a {@link MarkerList}.
 */
public class MarkerNode extends XmlLeafNode {

	/**
	 * Each call builds a fresh instance, which the shared leaf reader fills from the node at the
	 * given level.
	 */
	public static MarkerNode parse(Node node, int level) throws XmlException {
		return read(new MarkerNode(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] toBytes(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
