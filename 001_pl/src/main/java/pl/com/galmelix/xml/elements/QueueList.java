/*
 * Holds the QueueNode children of one XML element and turns a DOM subtree into this list or the
 * list back into bytes. A static block decodes three names once, shared by parse and toBytes
 * through names. parse picks out child elements with one name and delegates each to
 * QueueNode.parse at the caller's level. toBytes opens an element with the caller's alias, appends
 * each child's serialized bytes and closes with tagName.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.ElementList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

public class QueueList extends ElementList<QueueNode> {

    /**
     * Equals names[0], which toBytes writes as the closing element name.
     */
    public static final String tagName;

    private static final String[] names;

			// Element names are stored encoded as a run of length-prefixed chunks
			// (the first length is fixed), decoded with a single key.
			static {
				String[] decoded = new String[3];
				int index = 0;
				String[] blobs = { "" };
				int[] keys = { 23 };
				for (int part = 0; part < blobs.length; part++) {
					String name = blobs[part];
					int endIndex = name.length();
					char step = 8;
					int k = -1;
					while (true) {
						// The first chunk is eight characters at indexes 0 to 7; index 8 then
						// holds the length of the next chunk, which starts at 9 after this
						// increment.
						k++;
						char[] temp = name.substring(k, k + step).toCharArray();
						int j = 0;
						do {
							int salt;
							switch (j % 7) {
								case 0:
									salt = 88;
									break;
								case 1:
									salt = 44;
									break;
								case 2:
									salt = 54;
									break;
								case 3:
									salt = 63;
									break;
								case 4:
									salt = 36;
									break;
								case 5:
									salt = 34;
									break;
								default: // 6
									salt = 103;
									break;
							}
							// Each character is XORed with key 23 combined with one of seven salts
							// chosen by j modulo seven, and the result is interned.
							temp[j] = (char) (temp[j] ^ (keys[part] ^ salt));
							j++;
						} while (j < temp.length);
						decoded[index++] = new String(temp).intern();
						k += step;
						if (k >= endIndex) {
							break;
						}
						step = name.charAt(k);
					}
				}
				names = decoded;
				// tagName is assigned only here, after names is fully built, so it can be read
				// only once the class has loaded.
				tagName = names[0];
			}

    public QueueList () {
        super(new QueueNode());
    }

    public byte[] toBytes(String xmlNsAlias, String xmlNs, String location) {

        XmlWriter w = new XmlWriter(xmlNs, location);
        boolean k = Switches.enabled();

        // The opening element uses names[1] prefixed by xmlNsAlias and carries the list's
        // attributes.
        w.startElement(xmlNsAlias + names[1],attributes);

        boolean p = k;
        int i = 0;
        while (true) {
            // When p reads true the loop writes every child and then reaches the closing element;
            // an empty list yields only the two tags.
            if (i < this.children.size()) {
                // Every child gets the same alias, namespace and location, so nested output shares
                // this list's namespace prefix.
                w.write(this.children.get(i).toBytes(xmlNsAlias,xmlNs + "",location));

                i++;
                if(!p) break;
                if(p) continue;
            }

            w.endElement(xmlNsAlias + names[0]);
            break;
        }

        return w.toByteArray();
    }

    public static QueueList parse(Node n, int level) throws XmlException {
        boolean k = Switches.disabled();
        QueueList x = new QueueList();
        x.setNode(n);
        x.setLevel(level);

        boolean l = k;
        NodeList nl = n.getChildNodes();
        for (int i = 0; i < nl.getLength();) {
            Object t ;
            t = nl.item(i).getLocalName();

            // When l reads false, non-element nodes with a null local name are passed over before
            // the String cast.
            if (!l) {
                if (t == null && !l) {
                    i++;
                    continue;
                }

                t = nl.item(i).getLocalName();
            }

            // Only elements named names[2] are parsed into QueueNode children at the same level;
            // other elements are dropped, and no error is raised when none match.
            if (((String) t).equals(names[2])) {
                QueueNode q = null;
                q = QueueNode.parse(nl.item(i), level);
                x.children.add(q);
            }
            i++;
            if (l)
                break;
        }

        return x;
    }

    /**
     * Returns the given exception unchanged.
     */
    private static XmlException wrapError(XmlException e) {
        return e;
    }

}
