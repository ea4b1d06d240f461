/*
 * Holds one parsed document element with header, body, optional footer and meta, and a title, and
 * writes it back to bytes. Static parse builds it from a DOM node, passing child elements to
 * Body.parse or Header.parse by local name, but only when BaseElement.getMarker() returns null.
 * encode writes the same parts in a fixed order through one XmlWriter. Element names, attribute
 * names and the parse error text all come from the NAMES table filled at class load.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class Document extends XmlNodeHolder {

	private Header header = null;
	private Body body = null;
	private AttributedElement footer = null;
	private AttributeElement meta = null;
	private String title = null;

	/**
	 * Must stay declared above ROOT_NAME, because static fields initialize in textual order and
	 * ROOT_NAME reads from this table.
	 */
	private static final String[] NAMES = __initNames();

	public static final String ROOT_NAME = NAMES[6];

	public Document() {
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public AttributedElement getFooter() {
		return footer;
	}

	public void setFooter(AttributedElement footer) {
		this.footer = footer;
	}

	public AttributeElement getMeta() {
		return meta;
	}

	public void setMeta(AttributeElement meta) {
		this.meta = meta;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	/**
	 * With a marker set, the child list comes from the attribute node found below rather than the
	 * element, and no title, header or body is read.
	 */
	public static Document parse(Node node) throws XmlException {
		Document doc = new Document();
		doc.setNode(node);
		String marker = BaseElement.getMarker();
		NamedNodeMap attributes = node.getAttributes();
		Node titleAttribute = attributes.getNamedItem(NAMES[1]);
		Node source;
		if (marker != null) {
			source = titleAttribute;
		}
		else {
			if (titleAttribute != null) {
				doc.setTitle(attributes.getNamedItem(NAMES[2]).getNodeValue());
			}
			source = node;
		}

		NodeList list = source.getChildNodes();
		if (marker == null) {
			for (int i = 0; i < list.getLength(); i++) {
				// Text and other non-element children have a null local name and are skipped, and
				// a repeated body or header child replaces the one set earlier.
				if (list.item(i).getLocalName() != null) {
					if (list.item(i).getLocalName().equals(NAMES[5])) {
						doc.setBody(Body.parse(list.item(i)));
					}
					else if (list.item(i).getLocalName().equals(NAMES[3])) {
						doc.setHeader(Header.parse(list.item(i)));
					}
				}
			}
		}
		// Applies in both branches, so a source with no children at all fails parsing.
		if (list.getLength() == 0) {
			throw new XmlException(NAMES[0]);
		}

		return doc;
	}

	/**
	 * Header and body are dereferenced without a check, so both must be set first, while footer
	 * and meta are written after them only when present.
	 */
	public byte[] encode(String spacing, String encoding) {
		XmlWriter writer = new XmlWriter(spacing, encoding);
		writer.startTag(NAMES[4]);
		writer.attribute(NAMES[2], title);
		writer.writeFlag(flag);
		writer.writeBytes(header.encode(spacing + "", encoding));
		writer.writeBytes(body.encode(spacing + "", encoding));
		AttributedElement footer = getFooter();
		if (footer != null) {
			writer.writeBytes(footer.encode(spacing + "", encoding));
		}
		if (meta != null) {
			writer.writeBytes(meta.toBytes(spacing + "", encoding));
		}
		writer.endTag(NAMES[6]);
		return writer.finish();
	}

	// Unpacks the element name table from two length-prefixed encoded blocks.
	private static String[] __initNames() {
		String[] out = new String[7];
		int count = 0;
		String data = "";
		int partLength = 47;
		int key = 12;
		boolean last = false;
		// Starting at -1 lets the pre-increment begin the first part at 0. With length 47 the part
		// covers 0 to 46, pos becomes 47, and the char there gives the next length.
		int pos = -1;
		while (true) {
			String part = data.substring(++pos, pos + partLength);
			out[count++] = decode(part, key);
			pos += partLength;
			if (pos < data.length()) {
				partLength = data.charAt(pos);
			}
			else if (last) {
				return out;
			}
			else {
				data = "";
				partLength = 13;
				key = 71;
				pos = -1;
				last = true;
			}
		}
	}

	/**
	 * Flips each char with key XOR a mask picked by position modulo 7, so the mask pattern repeats
	 * every seven chars, and the result is interned.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 3;
				break;
			case 1:
				mask = 66;
				break;
			case 2:
				mask = 124;
				break;
			case 3:
				mask = 102;
				break;
			case 4:
				mask = 28;
				break;
			case 5:
				mask = 73;
				break;
			default:
				mask = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
