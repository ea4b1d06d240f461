/*
 * Holds a list of Item elements plus optional footer and meta fields. When BaseElement.getMarker()
 * returns null, parse passes every child element with the matching local name to Item.parse in
 * document order. encode writes a start element carrying flag and, again only without a marker,
 * each item's bytes and the end tag. Names and error texts come from the NAMES table built at
 * class load.
 */
package pl.com.galmelix.xml.element2;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class ItemList extends XmlNodeHolder {

	/**
	 * getItems hands out this live list, so changes made by callers show up in later encoding.
	 */
	private ArrayList items = new ArrayList();
	private AttributedElement footer = null;
	private AttributeElement meta = null;

	private static final String[] NAMES = __initNames();
	public static final String LIST_NAME = NAMES[0];

	public ItemList() {
	}

	public AttributeElement getMeta() {
		return meta;
	}

	public void setMeta(AttributeElement meta) {
		this.meta = meta;
	}

	public AttributedElement getFooter() {
		return footer;
	}

	public void setFooter(AttributedElement footer) {
		this.footer = footer;
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public Item[] getItemArray() {
		// Sized to the current count, so toArray fills and returns this array.
		Item[] out = new Item[items.size()];
		return (Item[]) items.toArray(out);
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public static ItemList parse(org.w3c.dom.Node node) throws XmlException {
		String marker = BaseElement.getMarker();
		ItemList out = new ItemList();
		out.setNode(node);
		NodeList list = node.getChildNodes();
		if (marker == null) {
			for (int i = 0; i < list.getLength(); i++) {
				if (list.item(i).getLocalName() != null) {
					if (list.item(i).getLocalName().equals(NAMES[3])) {
						Item item = Item.parse(list.item(i));
						out.items.add(item);
					}
				}
			}

			// Without a marker, a node with no matching item children is rejected even when it has
			// other children.
			if (out.items.size() == 0) {
				throw new XmlException(NAMES[4]);
			}
		}
		// Checked in both marker cases, so a node with no children at all fails.
		if (list.getLength() == 0) {
			throw new XmlException(NAMES[2]);
		}

		return out;
	}

	public byte[] encode(String spacing, String encoding) {
		XmlWriter writer = new XmlWriter(spacing, encoding);
		String marker = BaseElement.getMarker();
		writer.startElement(NAMES[1], flag);
		// With a marker set, only the start element is written, with no items and no closing tag.
		if (marker == null) {
			if (getItems().size() > 0) {
				Item[] list = getItemArray();
				for (int i = 0; i < list.length && marker == null; i++) {
					writer.writeBytes(list[i].encode(spacing + "", encoding));
				}
			}
			writer.endTag(NAMES[0]);
		}
		return writer.finish();
	}

	// Unpacks the element name table from two length-prefixed encoded blocks.
	private static String[] __initNames() {
		String[] out = new String[5];
		int count = 0;
		String data = "";
		int partLength = 13;
		int key = 24;
		boolean last = false;
		int pos = -1;
		while (true) {
			// pos starts at -1 so the first part begins at 0. After each part, pos points at the
			// char that gives the next part's length.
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
				partLength = 17;
				key = 121;
				pos = -1;
				last = true;
			}
		}
	}

	/**
	 * Same scheme as Document's decode, but with its own seven masks.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 106;
				break;
			case 1:
				mask = 99;
				break;
			case 2:
				mask = 108;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 60;
				break;
			case 5:
				mask = 82;
				break;
			default:
				mask = 54;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
