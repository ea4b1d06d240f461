/*
 * Holds a list of Link items followed by Section children and converts them to and from XML. parse
 * walks the DOM children of a node and sorts them into the two lists by local name. encode writes
 * the items, then the children, inside one enclosing element. Both read Block.getFlags() to pick
 * their path, and the tag name comes from the table built in the static block.
 */
package pl.com.galmelix.xml.element;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class Group extends XmlNodeHolder {
	public static String tagName;
	/**
	 * Raw list holding Link values; getItems casts its contents to Link, so setItems must pass a
	 * list of Link only.
	 */
	private ArrayList items = new ArrayList();
	private ArrayList<Section> children = new ArrayList<Section>();

	public Link[] getItems() {
		Link a[] = new Link[items.size()];
		return (Link[]) items.toArray(a);
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public Section[] getChildren() {
		Section a[] = new Section[children.size()];
		return children.toArray(a);
	}

	public void addChild(Section s) {
		children.add(s);
	}

	public void addItem(Link s) {
		items.add(s);
	}
	 
	public byte[] encode(String prefix, String xmlns) {
		XmlWriter w = new XmlWriter(prefix, xmlns);
		int[] flags = Block.getFlags();
		int i = items.size();
		if (flags != null) {
			// With flags set, the element is opened when either list is non-empty, and i is reset
			// so every item is written from the first.
			if (i > 0) {
				w.startElement(tagName, node);
				i = 0;
			} else if (children.size() > 0) {
				w.startElement(tagName, node);
				i = 0;
			} else {
				// an empty group writes nothing
				return w.toByteArray();
			}
		}
		// pisz
		while (i < getItems().length) {
			w.append(getItems()[i].encode(prefix + "", xmlns));
			i++;
			if (flags == null)
				return w.toByteArray();
		}
		// Children are written after all items, so the output order is items then sections.
		Section s[] = getChildren();
		int j = 0;
		// pisz
		while (j < s.length) {
			w.append(s[j].encode(prefix + "", xmlns));
			j++;
			if (flags == null)
				return w.toByteArray();
		}
		w.endElement(tagName);
		return w.toByteArray();
	}

	public static Group parse(Node n) throws XmlException {
		int[] flags = Block.getFlags();
		try {
			Group e = new Group();
			e.setNode(n);
			NodeList p = n.getChildNodes();
			int i = 0;
			do {
				// Reaching the end of the child list returns the group built so far; a node with
				// no children yields an empty group.
				if (i >= p.getLength())
					return e;
				try {
					String s = p.item(i).getLocalName();
					if (flags == null) {
						if (s.equals(Link.tagName))
							e.addChild(Section.parse(p.item(i)));
					} else if (s != null) {
						s = p.item(i).getLocalName();
						if (s.equals(Link.tagName))
							e.items.add(Link.parse(p.item(i)));
						else if (p.item(i).getLocalName().equals(
								Section.sectionTag))
							e.addChild(Section.parse(p.item(i)));
					}
				} catch (Exception x) {
					// Rethrown unchanged, then caught by the outer handler, which replaces any
					// failure with an XmlException naming tagName.
					throw asException(x);
				}
				i++;
			} while (flags != null);
			return e;
		} catch (Exception e) {
			throw new XmlException(strings6[0] + tagName + strings6[1]);
		}

	}

	private static Exception asException(Exception cause) {
		return cause;
	}

	private static final String[] strings6;

	// decodes the obfuscated string table
	static {
		String[] s = new String[3];
		int i = 0;
		String d = "";
		int k = d.length();
		int r = 24;
		int p = -1;
		int mask = 79;
		while (true) {
			p++;
			char[] c = d.substring(p, p + r).toCharArray();
			int off = 0, n = c.length;
			do {
				switch (off % 7) {
				case 0:
					c[off] = (char) (c[off] ^ (mask ^ 54));
					break;
				case 1:
					c[off] = (char) (c[off] ^ (mask ^ 81));
					break;
				case 2:
					c[off] = (char) (c[off] ^ (mask ^ 102));
					break;
				case 3:
					c[off] = (char) (c[off] ^ (mask ^ 118));
					break;
				case 4:
					c[off] = (char) (c[off] ^ (mask ^ 90));
					break;
				case 5:
					c[off] = (char) (c[off] ^ (mask ^ 109));
					break;
				default:
					c[off] = (char) (c[off] ^ (mask ^ 9));
					break;
				}
				off++;
			} while (off < n);
			s[i++] = new String(c).intern();
			p = p + r;
			if (p >= k)
				break;
			r = d.charAt(p);
		}
		strings6 = s;
		tagName = strings6[2];

	}

}
