/*
 * Models an XML element that carries text content plus an optional string value written as an
 * attribute, with content and prefix handling inherited from CipherBase. encode builds the element
 * through XmlDocument and returns its bytes. fromNode reads it back from a DOM node whose local
 * name matches a table entry, loading the base fields first. Both methods branch on
 * Environment.getMode(): only when it returns null are the value attribute and the decoded text
 * written or read. The static block fills the strings table that supplies the element and
 * attribute names.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlDocument;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.base.CipherBase;

public class AttributedElement extends CipherBase {

	private String value;

	private static final String strings[];

	public static final String label;

	public AttributedElement() {
	}

	/**
	 * Stores the int as its decimal string, so 42 becomes "42"; type goes into the inherited
	 * content field.
	 */
	public AttributedElement(String type, int value) {
		this.content = type;
		this.value = Integer.toString(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public byte[] encode(String pubId, String systemId) {
		String baseURI = Environment.getMode();

		XmlDocument doc = new XmlDocument(pubId, systemId);
		doc.startElement(strings[2]);

		// With a mode set, only the content is appended, and only when value is non-null; the
		// attribute and the prefix are skipped.
		if (baseURI != null) {
			if (value != null) doc.append(content);
		} else {
			// A null value omits the attribute; prefix is always appended before the content in
			// this branch.
			if (value != null) doc.addAttribute(strings[1], value);
			doc.append(prefix);
			if (content != null) doc.append(content);
		}
		doc.endElement(strings[2]);

		return doc.toByteArray();
	}

	public static AttributedElement fromNode(Node n) throws XmlException {
		String baseURI = Environment.getMode();
		Node chField;
		Node chType;
		NamedNodeMap atts;

		if (n.getLocalName().equals(strings[0])) {
			AttributedElement element = new AttributedElement();
			// load fills the inherited fields from the node before value and content are set here.
			element.load(n);
			atts = n.getAttributes();
			chType = atts.getNamedItem(strings[3]);

			if (baseURI == null) {
				if (chType != null) {
					// chType only gates this read; the value comes from a different attribute,
					// which must be present, or getNamedItem returns null and getNodeValue throws.
					element.setValue(atts.getNamedItem(strings[1]).getNodeValue());
				}
				// Without a mode, the text is taken from the element's own first child.
				chType = n;
			}

			chField = chType.getChildNodes().item(0);

			// Text is decoded only with no mode and a first child present; otherwise content
			// becomes empty.
			if (baseURI == null && chField != null) {
				element.setContent(NodeEncoder.decode(chField.getNodeValue()));
			} else {
				element.setContent("");
			}
			return element;
		} else {
			// A node with any other local name is rejected.
			throw new XmlException(strings[4]);
		}
	}

	// Unpacks the XOR-encoded string table, read in two parts with their own keys.
	static {
		String[] decoded = new String[5];
		int[] mask = { 106, 41, 98, 91, 4, 80, 89 };
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 6;
		int key = 91;
		boolean lastPart = false;
		int pos = -1;

		while (true) {
			pos++;
			// Each char is XORed with key combined with mask[k % 7], so the mask repeats every
			// seven chars; the char after each chunk gives the next chunk's length.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// After the first part ends, the second restarts at -1 with its own first chunk length
			// and key.
			packed = "";
			packedLength = packed.length();
			chunkLength = 4;
			key = 81;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;

		label = strings[2];
	}

}
