/*
 * Holds the ChapterNode children of one XML element and converts between a DOM subtree and
 * serialized bytes. A static block builds the element names once at class load, and toBytes and
 * parse read them by index from names. parse walks the DOM children, hands each matching element
 * to ChapterNode.parse and collects the results. toBytes wraps the bytes of each child's own
 * toBytes in a start and end element written through a single XmlWriter.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.ElementList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

public class ChapterList extends ElementList<ChapterNode> {
	/**
	 * Set from names[2], the same name toBytes uses for its closing element.
	 */
	public static final String tagName;

    private static final String[] names;

			// Element names are stored encoded: each blob is a run of length-prefixed chunks
			// (the first length is fixed) and every blob is decoded with its own key.
			static {
				String[] decoded = new String[4];
				int index = 0;
				String[] blobs = { "", "" };
				int[] keys = { 122, 73 };
				for (int part = 0; part < blobs.length; part++) {
					String name = blobs[part];
					int endIndex = name.length();
					char step = 23;
					int k = -1;
					while (true) {
						// The increment skips the length character before each chunk after the
						// first; with the fixed first length of 23, the first chunk covers indexes
						// 0 to 22, index 23 holds the next length and the next chunk starts at 24.
						k++;
						char[] temp = name.substring(k, k + step).toCharArray();
						int j = 0;
						do {
							int salt;
							switch (j % 7) {
								case 0:
									salt = 74;
									break;
								case 1:
									salt = 9;
									break;
								case 2:
									salt = 87;
									break;
								case 3:
									salt = 3;
									break;
								case 4:
									salt = 74;
									break;
								case 5:
									salt = 84;
									break;
								default: // 6
									salt = 19;
									break;
							}
							// Each character is XORed with the blob's key combined with a salt
							// picked by position modulo seven, so the same key gives different
							// masks along the chunk.
							temp[j] = (char) (temp[j] ^ (keys[part] ^ salt));
							j++;
						} while (j < temp.length);
						// decoded has four slots, so both blobs together may yield at most four
						// chunks; a fifth would throw ArrayIndexOutOfBoundsException.
						decoded[index++] = new String(temp).intern();
						k += step;
						if (k >= endIndex) {
							break;
						}
						step = name.charAt(k);
					}
				}
				names = decoded;
				tagName = names[2];
			}
	
	public ChapterList () {
		super(new ChapterNode());
	}
	
	public byte[] toBytes(String xmlNsAlias, String xmlNs, String location) {
		XmlWriter w = new XmlWriter(xmlNs, location);
		
		boolean y = Switches.disabled();
		w.startElement(xmlNsAlias + names[0],attributes);

		boolean z = y;
		int i = 0;
		while (true) {
			// When y reads false, every child is written in order and control falls through to the
			// closing element once i reaches the child count; an empty list gives just the start
			// and end element.
			if (i < this.children.size()) {
				// Each child serializes itself with the same alias, namespace and location, and
				// its bytes are appended between the tags.
				w.write(this.children.get(i).toBytes(xmlNsAlias,xmlNs + "",location));

				i++;
				if(z) break;
				if(!z) continue;
			}

			w.endElement(xmlNsAlias + names[2]);
			break;
		}
		
		return w.toByteArray();
	}
	
	public static ChapterList parse(Node n, int m) throws XmlException {
		ChapterList x = new ChapterList();
		x.setNode(n);
		x.setLevel(m);
		
		boolean flag = Switches.enabled();
		NodeList nodes;
		// nodes and nl refer to the same NodeList; nodes is what the emptiness check after the
		// loop reads.
		NodeList nl = (nodes=n.getChildNodes());
		int i = 0;
		while (true) {
			if (i < nl.getLength()) {
				Object t;
				nodes = nl;
				if(!flag) break;
				// DOM getLocalName returns null for text, comment and other non-element nodes, so
				// those are skipped here instead of reaching the String cast below.
				t = nodes.item(i).getLocalName();
				if (flag) {
					if (t == null && flag) {
						i++;
						continue;
					}
					t = nl.item(i).getLocalName();
				}

				// Only elements named names[1] become ChapterNode children, parsed at the same
				// level m; elements with any other name are ignored.
				if (((String) t).equals(names[1])) {
					ChapterNode d = null;
					d = ChapterNode.parse(nl.item(i), m);
					x.children.add(d);
				}

				i++;
				if(flag) continue;
			}
			nodes = nl;
			break;
		}

		try {
			// This counts every child node, not just matching ones, so an element holding only
			// whitespace text passes with an empty list, while an element with no children throws
			// with names[3] as the message.
			if(nodes.getLength() == 0){
			throw new XmlException(names[3]); }
		} catch (XmlException e) {
			throw wrapError(e);
		}

		return x;
	}

	/**
	 * Returns the exception unchanged, so parse rethrows the same XmlException it created.
	 */
	private static XmlException wrapError(XmlException e) {
		return e;
	}

}
