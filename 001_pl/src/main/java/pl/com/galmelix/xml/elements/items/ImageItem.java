package pl.com.galmelix.xml.elements.items;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * An image of a publication, known by its Id.
 */
public class ImageItem extends XmlLeafNode {

	public static ImageItem parse(Node node, int level) throws XmlException {
		return read(new ImageItem(), node, level);
	}

	public ItemInfo getInfo() {
		// A new ItemInfo on every call, read from the current node; its id is null when there is
		// no node.
		return new ItemInfo(node);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
