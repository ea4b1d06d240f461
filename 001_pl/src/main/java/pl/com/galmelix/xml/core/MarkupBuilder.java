package pl.com.galmelix.xml.core;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlWriter;

/**
 * Small text builder for XML fragments, with escaping; shared by the element classes.
 */
public class MarkupBuilder {

	private final StringBuilder out = new StringBuilder();
	/**
	 * True while a start tag still lacks its '>'. Any content closes the tag, and an end that
	 * comes first writes "/>" instead.
	 */
	private boolean open = false;

	/** Opens an element; attributes may follow until content or the end is written. */
	public MarkupBuilder start(String name) {
		// Closes a pending start tag first, so an element started right after its parent's
		// attributes nests inside the parent.
		close();
		out.append('<').append(name);
		open = true;
		return this;
	}

	/**
	 * Call this only between start and any content. A null value leaves the attribute out
	 * altogether.
	 */
	public MarkupBuilder attribute(String name, String value) {
		if (value != null) out.append(' ').append(name).append("=\"").append(XmlWriter.escape(value, true)).append('"');
		return this;
	}

	public MarkupBuilder text(String value) {
		close();
		if (value != null) out.append(XmlWriter.escape(value, false));
		return this;
	}

	/** Appends markup that is already well formed. */
	public MarkupBuilder raw(String markup) {
		close();
		if (markup != null) out.append(markup);
		return this;
	}

	public MarkupBuilder raw(byte[] markup, String encoding) {
		// Null bytes add nothing. Otherwise the bytes are decoded like decode, so a null or empty
		// encoding means UTF-8.
		return markup == null ? this : raw(decode(markup, encoding));
	}

	public MarkupBuilder end(String name) {
		// An element with nothing written inside it is self-closed, as in <DigestMethod
		// Algorithm="..."/>.
		if (open) {
			out.append("/>");
			open = false;
		} else {
			out.append("</").append(name).append('>');
		}
		return this;
	}

	/** Writes a whole element holding only text; nothing when the text is null. */
	public MarkupBuilder element(String name, String value) {
		// An empty value still writes the element, as <name></name>, because text closes the start
		// tag even when there is nothing to add.
		if (value != null) start(name).text(value).end(name);
		return this;
	}

	private void close() {
		if (open) {
			out.append('>');
			open = false;
		}
	}

	@Override
	public String toString() {
		// Closes a pending start tag so that the text never ends in a tag that is missing its '>'.
		close();
		return out.toString();
	}

	public byte[] toBytes(String encoding) {
		try {
			// A null or empty encoding means UTF-8. An encoding Java does not know also falls back
			// to UTF-8 rather than failing.
			return toString().getBytes(encoding == null || encoding.isEmpty() ? "UTF-8" : encoding);
		} catch (UnsupportedEncodingException e) {
			return toString().getBytes(StandardCharsets.UTF_8);
		}
	}

	public static String decode(byte[] data, String encoding) {
		try {
			return new String(data, encoding == null || encoding.isEmpty() ? "UTF-8" : encoding);
		} catch (UnsupportedEncodingException e) {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** Element name with an optional namespace prefix ("ds" or "ds:" both give "ds:Name"). */
	public static String qualify(String prefix, String name) {
		if (prefix == null || prefix.isEmpty()) return name;
		return prefix.endsWith(":") ? prefix + name : prefix + ":" + name;
	}

	/** First child element with the given local name, or null. */
	public static Node child(Node node, String localName) {
		NodeList list = node.getChildNodes();
		// Looks at direct children only, in document order, and skips text and comments.
		for (int i = 0; i < list.getLength(); i++) {
			Node c = list.item(i);
			if (c.getNodeType() == Node.ELEMENT_NODE && localName.equals(localNameOf(c))) return c;
		}
		return null;
	}

	public static String localNameOf(Node node) {
		String name = node.getLocalName();
		// Nodes from a parser without namespace support have no local name, so the prefix is cut
		// from the node name instead: "ds:Reference" gives "Reference".
		if (name == null) {
			name = node.getNodeName();
			int colon = name.indexOf(':');
			if (colon >= 0) name = name.substring(colon + 1);
		}
		return name;
	}

	public static String attributeOf(Node node, String name) {
		// Nodes that are not elements have no attribute map and give null, the same as a missing
		// attribute.
		if (node.getAttributes() == null) return null;
		Node a = node.getAttributes().getNamedItem(name);
		return a == null ? null : a.getNodeValue();
	}
}
