/*
 * Builds an Item from a DOM node in two passes. Optional attributes give the guid, the link and
 * the title, then direct children with matching local names give the media and author, with a
 * later match replacing an earlier one. Both passes run only while Feed's shared cache is null;
 * when the cache is set, children are read from the node returned by the first attribute lookup
 * instead of the item node. Finding XmlNodeHolder.getStrings() null sets the cache to a
 * one-element array, which moves later Feed, Item and FeedWriter calls onto their non-null
 * branches.
 */
package pl.com.galmelix.xml.a;

import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.dsig.AttributeReader;
import pl.com.galmelix.xml.dsig.Category;

/**
 * One item of a feed, read from its attributes and child nodes.
 */
public class Item extends XmlNodeHolder {
	private String title = null;
	private URI link = null;
	private String guid = null;
	private AttributeReader media = null;
	private Category author = null;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI link) {
		this.link = link;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public AttributeReader getMedia() {
		return media;
	}

	public void setMedia(AttributeReader media) {
		this.media = media;
	}

	public Category getAuthor() {
		return author;
	}

	public void setAuthor(Category author) {
		this.author = author;
	}

	private static final String[] labels;
	public static final String namespace;

	/**
	 * Parses the item node: attributes first, then the child nodes.
	 */
	public static Item parse(Node itemNode) throws XmlException {
		Item item = new Item();
		item.setNode(itemNode);
		NamedNodeMap nnm = itemNode.getAttributes();
		String[] strs = Feed.getCache();
		Node guidNode = nnm.getNamedItem(labels[10]);
		if (strs == null) {
			if (guidNode != null) {
				item.setGuid(nnm.getNamedItem(labels[2]).getNodeValue());
			}
			if (nnm.getNamedItem(labels[7]) != null) {
				try {
					String uri = nnm.getNamedItem(labels[11]).getNodeValue();
					// When the value contains labels[5], every occurrence of labels[9] is removed
					// before the URI is built.
					if (uri.contains(labels[5])) {
						uri = uri.replace(labels[9], "");
					}
					item.setLink(new URI(uri));
				} catch (URISyntaxException e) {
					// fall back to a URI built with escaping of illegal characters
					try {
						// The four-argument URI constructor quotes characters that are illegal in
						// a path, so a value rejected by the strict constructor can still become a
						// link. Any failure here is rethrown as XmlException.
						item.setLink(new URI(null, null, nnm.getNamedItem(labels[11]).getNodeValue(), null));
					} catch (Exception e1) {
						throw new XmlException(e1.getMessage(), e1);
					}
				}
			}
			if (nnm.getNamedItem(labels[1]) != null) {
				item.setTitle(nnm.getNamedItem(labels[6]).getNodeValue());
			}
			// From here on, the item node itself supplies the children for the second pass.
			guidNode = itemNode;
		}
		NodeList childs = guidNode.getChildNodes();
		if (strs == null) {
			for (int i = 0; i < childs.getLength(); i++) {
				String localName = childs.item(i).getLocalName();
				if (localName == null) {
					continue;
				}
				if (localName.equals(labels[3])) {
					item.setMedia(AttributeReader.parse(childs.item(i)));
				} else if (childs.item(i).getLocalName().equals(labels[8])) {
					item.setAuthor(Category.parse(childs.item(i)));
				}
			}
		}
		// This check runs after the loop, so an item node with no child nodes fails even when its
		// attributes were read.
		if (childs.getLength() == 0) {
			throw new XmlException(labels[4]);
		}
		if (XmlNodeHolder.getStrings() == null) {
			Feed.setCache(new String[1]);
		}
		return item;
	}

	static {
		String[] out = new String[12];
		int oi = 0;
		char[] keyCodes = { 42, 97, 1, 3, 107, 7, 14 };
		String in = "";
		int inLength = "".length();
		char segLength = '\u0013';
		int pos = -1;
		int xor = 32;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] cs = in.substring(pos, pos + segLength).toCharArray();
			int i = 0;
			do {
				// Each char is XORed with the current constant XOR a key code cycling through
				// seven values. The second pass switches the constant to 79 and starts with a
				// segment length of 8.
				cs[i] = (char) (cs[i] ^ (xor ^ keyCodes[i % keyCodes.length]));
				i++;
			} while (i < cs.length);
			out[oi++] = new String(cs).intern();
			pos += segLength;
			if (pos < inLength) {
				// each further segment is preceded by its length
				segLength = in.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			in = "";
			inLength = "".length();
			segLength = '\b';
			pos = -1;
			xor = 79;
			lastPart = true;
		}
		labels = out;
		namespace = labels[0];
	}
}
