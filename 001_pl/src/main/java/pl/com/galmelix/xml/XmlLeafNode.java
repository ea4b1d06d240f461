package pl.com.galmelix.xml;

import java.nio.charset.StandardCharsets;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element holding a text value. It is read from its node and written back with the node's name,
 * attributes and child elements, or with the class's name when not read from a node.
 */
public abstract class XmlLeafNode extends XmlNodeHolder {

	protected String value;

	protected XmlLeafNode() {
	}

	protected XmlLeafNode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** Keeps the node and its index, and takes its text as the value. */
	protected static <T extends XmlLeafNode> T read(T element, Node node, int index) throws XmlException {
		element.setNode(node);
		element.setIndex(index);
		String text = textOf(node);
		// Text that is only white space between child elements gives null, and a node without text
		// gives null as well. Any other text goes through NodeEncoder.decode.
		element.value = text != null && text.trim().isEmpty() && hasElements(node) ? null : NodeEncoder.decode(text);
		return element;
	}

	/** @return the text of the node's text and CDATA children, or null when it has none */
	public static String textOf(Node node) {
		StringBuilder b = null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			short type = children.item(i).getNodeType();
			if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
				// The builder is created at the first text child, so null means no text child at
				// all, while an empty text node gives "".
				b = b == null ? new StringBuilder() : b;
				b.append(children.item(i).getNodeValue());
			}
		}
		return b == null ? null : b.toString();
	}

	private static boolean hasElements(Node node) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}

	/** @return the element's name: that of the node read, else the class's name */
	protected String elementName() {
		// getLocalName is null for nodes built without namespace support, and then the class name
		// is used.
		if (node != null && node.getLocalName() != null) {
			return node.getLocalName();
		}
		return getClass().getSimpleName();
	}

	/**
	 * @param prefix namespace prefix written before the name, with its colon, or ""
	 * @return the element with its value as text
	 */
	protected byte[] write(String prefix, String namespace, String encoding) {
		String name = prefix + elementName();
		XmlWriter writer = new XmlWriter(namespace, encoding);
		// The read node's attributes are copied onto the start tag.
		writer.startElement(name, node);
		writer.writeText(value);
		// Child elements of the read node are written back after the text, each without a
		// declaration.
		for (Node n = node == null ? null : node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				writer.writeRaw(new String(NodeEncoder.toBytes(n), StandardCharsets.UTF_8), false);
			}
		}
		writer.endElement(name);
		return writer.toByteArray();
	}

	/** @return the element without content */
	protected byte[] serializeEmpty() {
		// With an empty namespace and encoding, no xmlns is declared and UTF-8 is used.
		XmlWriter writer = new XmlWriter("", "");
		writer.startElement(elementName(), node);
		// Written as a start and end tag pair, never as a self-closing tag.
		writer.endElement(elementName());
		return writer.toByteArray();
	}
}
