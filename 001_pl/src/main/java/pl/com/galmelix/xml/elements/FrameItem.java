package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;
import pl.com.galmelix.xml.elements.items.ItemInfo;

/**
 * A frame of a publication or a layout, known by its Id.
 */
public class FrameItem extends XmlLeafNode {

	/**
	 * The level goes to read as given, whereas the element2 classes always pass -1.
	 */
	public static FrameItem parse(Node node, int level) throws XmlException {
		return read(new FrameItem(), node, level);
	}

	public static FrameItem fromNode(Node node, int level) throws XmlException {
		// Reads exactly as parse does.
		return parse(node, level);
	}

	public ItemInfo getInfo() {
		// Makes a new ItemInfo from the kept node on every call.
		return new ItemInfo(node);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
