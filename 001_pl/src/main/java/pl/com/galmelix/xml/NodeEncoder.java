package pl.com.galmelix.xml;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Turns element values and nodes into their XML text and back.
 */
public class NodeEncoder {

	protected NodeEncoder() {
	}

	/**
	 * @return the text with the characters markup gives a meaning to escaped
	 * @throws XmlException if the text holds a character XML 1.0 cannot carry
	 */
	public static String encode(String text) throws XmlException {
		if (text == null) {
			return null;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// XML 1.0 allows no control character below U+0020 except tab, line feed and carriage
			// return, and it does not allow U+FFFE or U+FFFF.
			if (c < 0x20 && c != '\t' && c != '\n' && c != '\r' || c == 0xFFFE || c == 0xFFFF) {
				throw new XmlException("character U+" + Integer.toHexString(c) + " cannot be written in XML");
			}
		}
		// In text, double quotes stay as they are, while a carriage return becomes &#13; so that a
		// parser does not normalise it away.
		return XmlWriter.escape(text, false);
	}

	/**
	 * @return the text with its entity and character references replaced by the characters they stand for;
	 *         an ampersand that starts no complete reference is kept
	 * @throws XmlException if a character reference names no valid character
	 */
	public static String decode(String text) throws XmlException {
		if (text == null || text.indexOf('&') < 0) {
			return text;
		}
		StringBuilder b = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// end > i + 1 needs at least one character between & and ;, so "&;" and a lone & are
			// copied unchanged.
			int end = c == '&' ? text.indexOf(';', i) : -1;
			String ref = end > i + 1 ? text.substring(i + 1, end) : null;
			// An unknown name such as "&foo;" resolves to null, and its & is then kept as a plain
			// character.
			String value = ref == null ? null : resolve(ref);
			if (value == null) {
				b.append(c);
				i++;
			} else {
				b.append(value);
				// The text resumes after the semicolon and the replacement is not scanned again,
				// so "&amp;lt;" gives "&lt;".
				i = end + 1;
			}
		}
		return b.toString();
	}

	private static String resolve(String ref) throws XmlException {
		if (ref.equals("amp")) return "&";
		if (ref.equals("lt")) return "<";
		if (ref.equals("gt")) return ">";
		if (ref.equals("quot")) return "\"";
		if (ref.equals("apos")) return "'";
		if (!ref.startsWith("#")) {
			return null;
		}
		try {
			boolean hex = ref.startsWith("#x") || ref.startsWith("#X");
			// Both decimal and hexadecimal forms are accepted: "#65" and "#x41" both give "A".
			int code = Integer.parseInt(ref.substring(hex ? 2 : 1), hex ? 16 : 10);
			return new String(Character.toChars(code));
		} catch (IllegalArgumentException e) {
			throw new XmlException("invalid character reference &" + ref + ";", e);
		}
	}

	/**
	 * @param asText true for the node's text content, false for its markup
	 * @return the node in UTF-8
	 */
	public static byte[] encode(Node node, boolean asText) {
		if (asText) {
			String text = node.getTextContent();
			// A node without text content gives an empty array, not null.
			return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
		}
		return toBytes(node);
	}

	/**
	 * @return the node serialized as XML in UTF-8, with a declaration only for a whole document
	 */
	public static byte[] toBytes(Node node) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// Only a whole document gets an XML declaration, so a fragment's bytes can be embedded
			// in other markup.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
					node.getNodeType() == Node.DOCUMENT_NODE ? "no" : "yes");
			transformer.transform(new DOMSource(node), new StreamResult(out));
		} catch (TransformerException e) {
			// Serialization failures come out unchecked, as IllegalArgumentException.
			throw new IllegalArgumentException("node cannot be serialized: " + e.getMessage(), e);
		}
		return out.toByteArray();
	}
}
