package pl.com.galmelix.xml;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes an XML fragment element by element. A start tag stays open for attributes until content,
 * a child or its end tag is written. The namespace given, when not empty, is declared on the first
 * element written. Several names of the element classes lead to the same operation.
 */
public class XmlWriter {

	private final StringBuilder out = new StringBuilder();
	/**
	 * Names already written on the open start tag. A repeated name is dropped, so the first value
	 * is kept.
	 */
	private final Set<String> tagAttributes = new HashSet<String>();
	private final String namespace;
	private final Charset charset;
	private boolean tagOpen;
	private boolean newLineAfterTag;
	private boolean formatted;
	/**
	 * Set once the namespace is written, so only the first element ever gets the xmlns attribute.
	 */
	private boolean namespaceDeclared;

	/**
	 * @param namespace namespace URI to declare on the first element, or "" for none
	 * @param encoding encoding of the bytes read and written (UTF-8 when empty or unknown)
	 */
	public XmlWriter(String namespace, String encoding) {
		this.namespace = namespace;
		this.charset = charsetOf(encoding);
	}

	static Charset charsetOf(String encoding) {
		try {
			// Names that are illegal or unsupported throw, and they fall back to UTF-8 like an
			// empty or null name.
			if (encoding != null && encoding.length() > 0) {
				return Charset.forName(encoding);
			}
		} catch (RuntimeException e) {
			// not a charset name: the default applies
		}
		return StandardCharsets.UTF_8;
	}

	/** Opens a start tag; attributes may follow. */
	public void startElement(String name) {
		startElement(name, false);
	}

	/** Opens a start tag; when closed, a line break follows it if newLine is set. */
	public void startElement(String name, boolean newLine) {
		// A parent start tag that is still open is closed before the child starts.
		closeTag();
		out.append('<').append(name);
		tagOpen = true;
		newLineAfterTag = newLine;
		// Cleared for each tag, so the same attribute name can appear on different elements.
		tagAttributes.clear();
		if (namespace != null && namespace.length() > 0 && !namespaceDeclared) {
			namespaceDeclared = true;
			int colon = name.indexOf(':');
			// For example, a first element "ds:Signature" gets xmlns:ds, while "Signature" gets a
			// default xmlns.
			addAttribute(colon > 0 ? "xmlns:" + name.substring(0, colon) : "xmlns", namespace);
		}
	}

	/** Opens a start tag carrying the attributes of the node the element was read from. */
	public void startElement(String name, Node node) {
		startElement(name, false);
		// Copied after the namespace declaration, so a node attribute with the same xmlns name is
		// dropped.
		copyAttributes(node);
	}

	public void startElement(String name, Map<String, String> attributes) {
		startElement(name, false);
		if (attributes != null) {
			for (Map.Entry<String, String> a : attributes.entrySet()) {
				addAttribute(a.getKey(), a.getValue());
			}
		}
	}

	public void beginElement(String name) {
		startElement(name);
	}

	public void openElement(String name) {
		startElement(name);
	}

	public void openElement(String name, boolean newLine) {
		startElement(name, newLine);
	}

	public void openStartTag(String name) {
		startElement(name);
	}

	public void beginStartTag(String name) {
		startElement(name);
	}

	public void startTag(String name) {
		startElement(name);
	}

	public void writeStartTag(String name, boolean newLine) {
		startElement(name, newLine);
	}

	public void writeStartTag(String name, Node node) {
		startElement(name, node);
	}

	/** Adds an attribute to the open start tag; a null value is left out. */
	public void addAttribute(String name, String value) {
		// Once content, another tag or an end tag has been written, no attribute can be added.
		if (!tagOpen) {
			throw new IllegalStateException("no start tag open for attribute " + name);
		}
		// A null value adds nothing and does not reserve the name.
		if (value != null && tagAttributes.add(name)) {
			out.append(' ').append(name).append("=\"").append(escape(value, true)).append('"');
		}
	}

	public void attribute(String name, String value) {
		addAttribute(name, value);
	}

	public void writeAttribute(String name, String value) {
		addAttribute(name, value);
	}

	/** Closes the open start tag, a line break following when newLine is set. */
	public void closeStartTag(boolean newLine) {
		newLineAfterTag = newLine;
		closeTag();
	}

	/** Closes the open start tag after the attributes of the node not written yet. */
	public void closeStartTag(Node node) {
		// Attributes already added keep their values, and the node's attributes of the same name
		// are skipped.
		copyAttributes(node);
		closeTag();
	}

	public void endStartTag(boolean newLine) {
		closeStartTag(newLine);
	}

	public void writeFlag(boolean newLine) {
		closeStartTag(newLine);
	}

	private void copyAttributes(Node node) {
		NamedNodeMap attributes = node == null ? null : node.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			addAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
	}

	private void closeTag() {
		if (tagOpen) {
			out.append('>');
			// The line break comes after '>', so it becomes part of the element's content.
			if (newLineAfterTag || formatted) {
				out.append('\n');
			}
			tagOpen = false;
		}
	}

	/** Writes character data, escaped. */
	public void writeText(String text) {
		// Null text still closes an open tag but writes nothing.
		closeTag();
		if (text != null) {
			out.append(escape(text, false));
		}
	}

	public void append(String text) {
		writeText(text);
	}

	/** Writes markup already serialized in this writer's encoding. */
	public void append(byte[] markup) {
		closeTag();
		if (markup != null) {
			// The bytes are decoded with this writer's charset, so markup in another encoding must
			// be converted first.
			out.append(new String(markup, charset));
		}
	}

	public void write(byte[] markup) {
		append(markup);
	}

	public void writeBytes(byte[] markup) {
		append(markup);
	}

	public void writeNodes(byte[] markup) {
		append(markup);
	}

	public void writeRaw(byte[] markup) {
		append(markup);
	}

	/** Writes markup as it is (a declaration, a processing instruction), then a line break if asked. */
	public void writeRaw(String markup, boolean newLine) {
		// The markup is not escaped or checked.
		closeTag();
		out.append(markup);
		if (newLine) {
			out.append('\n');
		}
	}

	public void writeDeclaration(String markup, boolean newLine) {
		writeRaw(markup, newLine);
	}

	public void appendText(String markup, boolean newLine) {
		writeRaw(markup, newLine);
	}

	public void write(String markup, boolean newLine) {
		writeRaw(markup, newLine);
	}

	/** Writes a whole element holding text. */
	public void writeElement(String name, String text) {
		startElement(name);
		writeText(text);
		endElement(name);
	}

	public void endElement(String name) {
		closeTag();
		out.append("</").append(name).append('>');
		if (formatted) {
			out.append('\n');
		}
	}

	public void closeElement(String name) {
		endElement(name);
	}

	public void endTag(String name) {
		endElement(name);
	}

	public void writeEndTag(String name) {
		endElement(name);
	}

	/** With formatting on, every tag is followed by a line break. */
	public void setFormatted(boolean formatted) {
		this.formatted = formatted;
	}

	public void setMode(boolean formatted) {
		setFormatted(formatted);
	}

	public byte[] toByteArray() {
		// An open start tag is closed first. The writer stays usable, and later output is appended
		// after these bytes.
		closeTag();
		return out.toString().getBytes(charset);
	}

	public byte[] toBytes() {
		return toByteArray();
	}

	public byte[] finish() {
		return toByteArray();
	}

	@Override
	public String toString() {
		// Goes through the charset, so characters it cannot encode come back as its replacement
		// character.
		return new String(toByteArray(), charset);
	}

	/** Escapes the characters markup gives a meaning to. */
	public static String escape(String text, boolean attribute) {
		// The text must not be null.
		StringBuilder b = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				b.append("&amp;");
				break;
			case '<':
				b.append("&lt;");
				break;
			case '>':
				b.append("&gt;");
				break;
			case '"':
				// Quotes need escaping only in attributes, which this writer always delimits with
				// double quotes.
				b.append(attribute ? "&quot;" : "\"");
				break;
			case '\r':
				// A carriage return is always escaped, because a parser would otherwise turn CR
				// and CR LF into LF.
				b.append("&#13;");
				break;
			case '\n':
			case '\t':
				// In attributes, tab and newline become &#9; and &#10;, because attribute value
				// normalisation would otherwise turn them into spaces.
				b.append(attribute ? "&#" + (int) c + ";" : String.valueOf(c));
				break;
			default:
				b.append(c);
			}
		}
		return b.toString();
	}
}
