/*
 * Holds the TrackNode children of one XML element and converts between a DOM subtree and bytes. A
 * static block decodes four names from two blobs at class load, and parse and toBytes select them
 * by index. parse gathers TrackNode results for matching child elements and raises XmlException
 * when the element has no child nodes at all. toBytes writes each child's own serialized bytes
 * between a start element and a closing element named tagName.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.ElementList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

public class TrackList extends ElementList<TrackNode> {

    /**
     * Equals names[0], the closing element name in toBytes.
     */
    public static final String tagName;

    private static final String[] names;

			// Element names are stored encoded: each blob is a run of length-prefixed chunks
			// (the first length is fixed) and every blob is decoded with its own key.
			static {
				String[] decoded = new String[4];
				int index = 0;
				String[] blobs = { "", "" };
				int[] keys = { 120, 60 };
				for (int part = 0; part < blobs.length; part++) {
					String name = blobs[part];
					int endIndex = name.length();
					char step = 13;
					int k = -1;
					while (true) {
						// The first chunk of each blob has the fixed length 13 and spans indexes 0
						// to 12; index 13 gives the next chunk's length and this increment moves k
						// to 14 where that chunk starts.
						k++;
						char[] temp = name.substring(k, k + step).toCharArray();
						int j = 0;
						do {
							int salt;
							switch (j % 7) {
								case 0:
									salt = 116;
									break;
								case 1:
									salt = 87;
									break;
								case 2:
									salt = 73;
									break;
								case 3:
									salt = 120;
									break;
								case 4:
									salt = 44;
									break;
								case 5:
									salt = 126;
									break;
								default: // 6
									salt = 2;
									break;
							}
							// Each blob uses its own key, 120 for the first and 60 for the second,
							// combined with a salt that repeats every seven characters.
							temp[j] = (char) (temp[j] ^ (keys[part] ^ salt));
							j++;
						} while (j < temp.length);
						// Chunks from both blobs go into one array in order, so names[0] comes
						// from the first blob; four slots cap the total at four chunks.
						decoded[index++] = new String(temp).intern();
						k += step;
						if (k >= endIndex) {
							break;
						}
						step = name.charAt(k);
					}
				}
				names = decoded;
				tagName = names[0];
			}


    public TrackList () {
        super(new TrackNode());
    }

    public byte[] toBytes(String xmlNsAlias, String xmlNs, String location) {
        boolean flag = Switches.enabled();
        XmlWriter w = new XmlWriter(xmlNs, location);
        // The opening element is names[2] with the alias prefix, while the closing one is
        // names[0].
        w.startElement(xmlNsAlias + names[2],attributes);

        boolean k = flag;
        int i = 0;
        while (true) {
            // When k reads true, all children are written before the closing element; with no
            // children just the start and end tags appear.
            if (i < this.children.size()) {
                // Children serialize themselves with the same alias, namespace and location, and
                // their bytes are appended in list order.
                w.write(this.children.get(i).toBytes(xmlNsAlias,xmlNs + "",location));

                i++;
                if(!k) break;
                if(k) continue;
            }

            w.endElement(xmlNsAlias + names[0]);
            break;
        }

        return w.toByteArray();
    }

    public static TrackList parse(Node n, int m) throws XmlException {
        TrackList x = new TrackList();

        boolean flag = Switches.enabled();
        x.setNode(n);
        x.setLevel(m);

        NodeList nodes;
        // nodes aliases nl; the emptiness check after the loop reads it.
        NodeList nl = (nodes=n.getChildNodes());
        int i = 0;
        while (true) {
            if (i < nl.getLength()) {
                Object t;
                nodes = nl;
                if(!flag) break;
                // Nodes with a null local name, such as text and comments, are skipped so the
                // String cast below only sees named nodes.
                t = nodes.item(i).getLocalName();
                if (flag) {
                    if (t == null && flag) {
                        i++;
                        continue;
                    }
                    t = nl.item(i).getLocalName();
                }

                // Only elements named names[3] become TrackNode children, parsed at the same level
                // m; all other elements are ignored.
                if (((String) t).equals(names[3])) {
                    TrackNode child = null;
                    child = TrackNode.parse(nl.item(i), m);
                    x.children.add(child);
                }

                i++;
                if(flag) continue;
            }
            nodes = nl;
            break;
        }

        try {
            // The check uses the count of all child nodes, so whitespace alone passes and yields
            // an empty list; only an element with no children fails, with names[1] as the message.
            if(nodes.getLength() == 0){
            throw new XmlException(names[1]); }
            } catch (XmlException e) {
                throw wrapError(e);
            }

        return x;
    }

    /**
     * Returns the exception as is, so parse throws the one it built.
     */
    private static XmlException wrapError(XmlException e) {
        return e;
    }

}
