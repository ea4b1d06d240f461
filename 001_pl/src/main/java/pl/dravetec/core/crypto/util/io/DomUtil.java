package pl.dravetec.core.crypto.util.io;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.talrolor.lib.xml.core.dom.SimpleNodeList;

/**
 * DOM helpers of the element classes.
 */
public final class DomUtil {

	private DomUtil() {
	}

	/** Adds a line break text node to the list, to separate the elements that follow. */
	public static void attach(Document document, SimpleNodeList nodes) {
		// The newline only goes into the list. The document itself is not changed.
		nodes.add(document.createTextNode("\n"));
	}

	/**
	 * @param sibling the node the search starts at, going through its following siblings
	 * @param index how many matching elements to pass over
	 * @return the element of this namespace and local name, or null
	 */
	public static Element findElement(Node sibling, String namespace, String localName, int index) {
		for (Node n = sibling; n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
					&& (namespace == null ? n.getNamespaceURI() == null : namespace.equals(n.getNamespaceURI()))) {
				// With index 0 the first match is returned, with 1 the second. The start node
				// itself counts, and a null namespace matches only elements without one.
				if (index-- == 0) {
					return (Element) n;
				}
			}
		}
		return null;
	}
}
