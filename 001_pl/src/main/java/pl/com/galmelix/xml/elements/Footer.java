package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * The footer of a publication.
 */
public class Footer extends XmlLeafNode {

	public static Footer parse(Node node, int level) throws XmlException {
		// The level goes to read as given, whereas the element2 classes always pass -1.
		return read(new Footer(), node, level);
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
