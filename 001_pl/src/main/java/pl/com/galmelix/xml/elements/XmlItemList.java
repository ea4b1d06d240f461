/*
 * Holds a list of XmlItem children, writes them out as XML bytes and builds them from a DOM node.
 * A static block fills a four-name tag table when the class loads, and rootTag is the same string
 * as tags[2]. toBytes opens with tags[0], appends each item's own bytes and closes with tags[2].
 * parse keeps only the children whose local name equals tags[1], and a node without children
 * raises an error carrying tags[3]. A Switches flag read on entry limits both methods.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.XmlElementList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

public class XmlItemList extends XmlElementList<XmlItem> {
    public final static String rootTag;
    /**
     * Roles by index: 0 is the start tag, 1 is the child name matched in parse, 2 is the end tag
     * and rootTag, and 3 is the message for a node with no children.
     */
    private static final String tags[];

    // Tag names are stored as length-prefixed, XOR-masked chunks.
    static {
        String[] data = new String[4];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // The first chunk is nineteen characters long, and every later length comes from the
        // character just after the chunk before it.
        char chunkLength = '\u0013';
        int pos = -1;
        int salt = 73;
        boolean secondPart = false;
        while (true) {
            // pos starts at -1, so this increment lands on the first character of the chunk.
            pos++;
            char[] m = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < m.length; i++) {
                // The key cycles every seven characters, so position 7 reuses the key of position
                // 0, and each result is also XORed with the salt, which is 73 at first and 89 for
                // the second source.
                m[i] = (char) (m[i] ^
                        ((i % 7 == 0 ? 127 :
                                i % 7 == 1 ? 37 :
                                        i % 7 == 2 ? 118 :
                                                i % 7 == 3 ? 119 :
                                                        i % 7 == 4 ? 10 :
                                                                i % 7 == 5 ? 59 :
                                                                        124) ^
                                salt));
            }
            data[count++] = (new String(m)).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // After the second source is used up, decoding stops. Otherwise pos, the length and
            // the salt are reset for the second source.
            if (secondPart) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\u0013';
            pos = -1;
            salt = 89;
            secondPart = true;
        }
        tags = data;
        rootTag = tags[2];
    }

    public XmlItemList() {
        super(new XmlItem());
    }

    public byte[] toBytes(final String tagPrefix, final String aet, final String prefix) {
        final XmlWriter xmlWriter = new XmlWriter(aet, prefix);
        final boolean flag = Switches.isActive();
        xmlWriter.startElement(tagPrefix + tags[0], this.attributes);
        int index = 0;
        // With an empty list the loop never runs, so the end tag is written whatever the flag is.
        while (index < this.items.size()) {
            xmlWriter.append(this.items.get(index).toBytes(tagPrefix, aet + "", prefix));
            // The index is advanced before the flag check, so with the flag off only the first
            // item is written.
            ++index;
            // without the switch the output ends here, lacking the end tag
            if (!flag) {
                return xmlWriter.toByteArray();
            }
        }
        xmlWriter.endElement(tagPrefix + tags[2]);
        return xmlWriter.toByteArray();
    }

    public static XmlItemList parse(final Node node, final int options) throws XmlException {
        final XmlItemList list = new XmlItemList();
        final boolean flag = Switches.isLocked();
        list.setNode(node);
        list.setOptions(options);
        final NodeList childNodes = node.getChildNodes();
        int i = 0;
        // If the locked flag is set, no child is parsed and the list stays empty, yet the
        // empty-children check still runs.
        while (i < childNodes.getLength()) {
            if (flag) {
                break;
            }
            String s = childNodes.item(i).getLocalName();
            // Non-element children such as text give a null local name and are skipped.
            if (s != null) {
                s = childNodes.item(i).getLocalName();
                if (s.equals(tags[1])) {
                    XmlItem item = null;
                    try {
                        // A failing child stops the whole parse, and items added so far are lost
                        // along with the list.
                        item = XmlItem.parse(childNodes.item(i), options);
                        list.items.add(item);
                    } catch (XmlException ex) {
                        throw rethrow(ex);
                    }
                }
            }
            ++i;
        }
        try {
            // Only a node with no children fails here. Children that match nothing give an empty
            // list.
            if (childNodes.getLength() == 0) {
                throw new XmlException(tags[3]);
            }
        } catch (XmlException ex) {
            throw rethrow(ex);
        }
        return list;
    }

    private static XmlException rethrow(final XmlException ex) {
        return ex;
    }
}
