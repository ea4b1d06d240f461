/*
 * Builds a Feed from a DOM node by walking its direct children: children whose local name matches
 * the third key become items, appended in document order, and a child matching the first key
 * becomes the header, with a later match replacing an earlier one. The static cache is shared with
 * Item.parse and FeedWriter and gates this walk, which runs only while the cache is null. The key
 * strings are produced once by the static initializer.
 */
package pl.com.galmelix.xml.a;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * Feed read from an XML node: an optional header and a list of items.
 */
public class Feed extends XmlNodeHolder {
	public Feed() {
		super();
	}

	private Header header = null;
	private List<Item> items = new ArrayList<Item>();

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	private static String[] cache;
	private static final String[] keys;

	/**
	 * Parses the feed node, collecting its items and its header.
	 */
	public static Feed parse(Node feedNode) throws XmlException {
		String[] strs = getCache();
		Feed feed = new Feed();
		feed.setNode(feedNode);
		NodeList childs = feedNode.getChildNodes();
		if (strs == null) {
			for (int i = 0; i < childs.getLength(); i++) {
				String localName = childs.item(i).getLocalName();
				// Text and comment nodes, and nodes created without namespace awareness, report a
				// null local name and are skipped.
				if (localName == null) {
					continue;
				}
				if (localName.equals(keys[2])) {
					feed.items.add(Item.parse(childs.item(i)));
				}
				if (childs.item(i).getLocalName().equals(keys[0])) {
					feed.setHeader(Header.parse(childs.item(i)));
				}
			}
		}
		// This check runs after the walk, so a node with no children fails even when the cache
		// made the walk skip.
		if (childs.getLength() == 0) {
			throw new XmlException(keys[1]);
		}
		return feed;
	}

	public static void setCache(String[] cache) {
		Feed.cache = cache;
	}

	public static String[] getCache() {
		return cache;
	}

	static {
		String[] out = new String[3];
		int oi = 0;
		setCache(null);
		char[] keyCodes = { 90, 22, 80, 120, 45, 75, 90 };
		String in = "";
		int inLength = "".length();
		char segLength = '\f';
		int pos = -1;
		while (true) {
			pos++;
			char[] cs = in.substring(pos, pos + segLength).toCharArray();
			int i = 0;
			do {
				// Each char is XORed with 10 XOR a key code chosen by index modulo seven, so the
				// mask repeats every seven characters.
				cs[i] = (char) (cs[i] ^ (10 ^ keyCodes[i % keyCodes.length]));
				i++;
			} while (i < cs.length);
			out[oi++] = new String(cs).intern();
			pos += segLength;
			if (pos >= inLength) {
				break;
			}
			// each further segment is preceded by its length
			segLength = in.charAt(pos);
		}
		keys = out;
	}
}
