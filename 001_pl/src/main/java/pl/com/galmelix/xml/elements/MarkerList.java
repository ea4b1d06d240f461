/*
 * Holds the MarkerNode children of one XML element and converts between a DOM subtree and
 * serialized bytes. A static block decodes three element names at class load, and both toBytes and
 * parse pick them by index from names. parse collects MarkerNode results for matching child
 * elements, and toBytes writes those children between a start and end element through one
 * XmlWriter.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.ElementList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

public class MarkerList extends ElementList<MarkerNode> {
	public static final String tagName;

    private static final String[] names;

			// Element names are stored encoded as a run of length-prefixed chunks
			// (the first length is fixed), decoded with a single key.
			static {
				String[] decoded = new String[3];
				int index = 0;
				String[] blobs = { "" };
				int[] keys = { 19 };
				for (int part = 0; part < blobs.length; part++) {
					String name = blobs[part];
					int endIndex = name.length();
					char step = 21;
					int k = -1;
					while (true) {
						// k is bumped past the length character that precedes every chunk after
						// the first; the first chunk has the fixed length 21, so it spans indexes
						// 0 to 20.
						k++;
						char[] temp = name.substring(k, k + step).toCharArray();
						int j = 0;
						do {
							int salt;
							switch (j % 7) {
								case 0:
									salt = 37;
									break;
								case 1:
									salt = 91;
									break;
								case 2:
									salt = 7;
									break;
								case 3:
									salt = 85;
									break;
								case 4:
									salt = 106;
									break;
								case 5:
									salt = 84;
									break;
								default: // 6
									salt = 55;
									break;
							}
							temp[j] = (char) (temp[j] ^ (keys[part] ^ salt));
							j++;
						} while (j < temp.length);
						// Three slots in decoded bound the blob to three chunks; the chunk indexes
						// map straight onto names[0] to names[2].
						decoded[index++] = new String(temp).intern();
						k += step;
						if (k >= endIndex) {
							break;
						}
						step = name.charAt(k);
					}
				}
				names = decoded;
				// names[1] is both the published tag name and the closing element written by
				// toBytes.
				tagName = names[1];
			}
	
	public MarkerList () {
		super(new MarkerNode());
	}

	public byte[] toBytes(String xmlNsAlias, String xmlNs, String location) {
		boolean flag = Switches.disabled();
		XmlWriter w = new XmlWriter(xmlNs, location);
		boolean c = flag;
		w.startElement(xmlNsAlias + names[2],attributes);

		int i = 0;
		while (true) {
			// With c reading false the loop emits each child in order and then the closing
			// element; with no children only the start and end tags are written.
			if (i < this.children.size()) {
				w.write(this.children.get(i).toBytes(xmlNsAlias,xmlNs + "",location));
				
				i++;
				if(c) break;
				if(!c) continue;
			}
		
			w.endElement(xmlNsAlias + names[1]);
			break;
		}
		
		return w.toByteArray();
	}
	
	public static MarkerList parse(Node n, int dep) throws XmlException {
		MarkerList x = new MarkerList();
		x.setNode(n);
		x.setLevel(dep);
		
		NodeList nl = n.getChildNodes();
		boolean flag = Switches.disabled();
		boolean j = flag;
		// i advances inside the body, so each skip and each matched element moves it by exactly
		// one.
		for (int i = 0; i < nl.getLength();) {
			Object t ;
			t = nl.item(i).getLocalName();

			// When j reads false, nodes whose local name is null, such as text and comments, are
			// skipped before the String cast.
			if (!j) {
				if (t == null && !j) {
					i++;
					continue;
				}

				t = nl.item(i).getLocalName();
			}
			
			// Matching elements are parsed at the same depth and added through addChild; unlike
			// ChapterList, no error is raised when nothing matches, giving an empty list.
			if (((String) t).equals(names[0])) {
				MarkerNode marker = null;

				marker = MarkerNode.parse(nl.item(i), dep);
				x.addChild(marker);
			}
			i++;
			if (j)
				break;
		}
		
		return x;
	}
	
	/**
	 * Hands back its argument as is.
	 */
	private static XmlException wrapError(XmlException e) {
		return e;
	}

}
