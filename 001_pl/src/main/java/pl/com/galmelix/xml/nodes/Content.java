package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * An element holding text.
 */
public class Content extends XmlLeafNode {

	public static Content parse(Node node) throws XmlException {
		// Each call builds a new Content from the given node.
		return read(new Content(), node, -1);
	}

	/** @return the text, "" when the element has none */
	public String getText() {
		// Null becomes "", so a missing text and an empty text read the same.
		return value == null ? "" : value;
	}
}
