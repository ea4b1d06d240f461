package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * Looks up the child elements of a trust list (ETSI TS 119 612) by local name.
 */
final class Tsl {

	private Tsl() {
	}

	/**
	 * A null parent gives an empty list, so lookups can chain through missing elements. Only
	 * direct element children are matched, by local name in any namespace, in document order.
	 */
	static List<Node> children(Node parent, String localName) {
		List<Node> found = new ArrayList<Node>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
				found.add(n);
			}
		}
		return found;
	}

	/** @return the first child element of this name, or null */
	static Node child(Node parent, String localName) {
		// Later children of the same name are ignored.
		List<Node> found = children(parent, localName);
		return found.isEmpty() ? null : found.get(0);
	}

	static Node required(Node parent, String localName) throws XmlException {
		Node found = child(parent, localName);
		if (found == null) {
			// The parent must not be null here. The message reads, for example, "SchemeInformation
			// has no NextUpdate".
			throw new XmlException(parent.getLocalName() + " has no " + localName);
		}
		return found;
	}

	/** @return the trimmed text of the first child element of this name, or null */
	static String text(Node parent, String localName) {
		Node found = child(parent, localName);
		String text = found == null ? null : XmlLeafNode.textOf(found);
		// An element holding only white space gives "".
		return text == null ? null : text.trim();
	}

	/** @return the trimmed texts of the children named item of the child named list */
	static ArrayList<String> texts(Node parent, String list, String item) {
		ArrayList<String> texts = new ArrayList<String>();
		for (Node n : children(child(parent, list), item)) {
			String text = XmlLeafNode.textOf(n);
			// Unlike text, a null text becomes "", so there is one entry for each item element.
			texts.add(text == null ? "" : text.trim());
		}
		return texts;
	}

	static Content content(Node parent, String localName) throws XmlException {
		Node found = child(parent, localName);
		return found == null ? null : Content.parse(found);
	}
}
