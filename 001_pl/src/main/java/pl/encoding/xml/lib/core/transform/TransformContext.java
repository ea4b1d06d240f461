package pl.encoding.xml.lib.core.transform;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The element describing a transform (ds:Transform), with the base URI it was read against.
 */
public class TransformContext {

	private final Element element;
	private final String baseUri;

	public TransformContext(Element element, String baseUri) {
		this.element = element;
		this.baseUri = baseUri;
	}

	/** @return the transform's element */
	public Element getDocument() {
		// Returns the ds:Transform element itself, not its owner document.
		return element;
	}

	/** @return the base URI */
	public String getCurrent() {
		return baseUri;
	}

	/** @return how many child elements of the transform have this namespace and local name */
	public int countElements(String namespace, String localName) {
		int count = 0;
		// Counts direct children only, and a null namespace matches only elements without a
		// namespace.
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
					&& (namespace == null ? n.getNamespaceURI() == null : namespace.equals(n.getNamespaceURI()))) {
				count++;
			}
		}
		return count;
	}
}
