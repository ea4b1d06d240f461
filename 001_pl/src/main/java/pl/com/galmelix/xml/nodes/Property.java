/*
 * A leaf value that also keeps its key attribute; read fills the leaf first, then the key, so
 * subclasses calling it get both.
 */
package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * A value with its key, the key attribute of the element.
 */
public class Property extends XmlLeafNode {

	private static final String KEY = "key";

	private String key;

	protected static <T extends Property> T read(T property, Node node) throws XmlException {
		// The key stays null, not "", for a non-Element node or a missing attribute.
		read(property, node, -1);
		((Property) property).key = node instanceof Element && ((Element) node).hasAttribute(KEY) ? ((Element) node).getAttribute(KEY) : null;
		return property;
	}

	public static Property parse(Node node) throws XmlException {
		return read(new Property(), node);
	}

	public String getKey() {
		return key;
	}
}
