package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * A chapter of a {@link ChapterList}.
 */
public class ChapterNode extends XmlLeafNode {

	public static ChapterNode parse(Node node, int level) throws XmlException {
		// The level goes to read as given, whereas the element2 classes always pass -1.
		return read(new ChapterNode(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] toBytes(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
