/*
 * Holds a list of XmlEntry children, writes them out as XML bytes and builds them from a DOM node.
 * A static block fills a four-name tag table when the class loads, and rootTag is the same string
 * as the first name. toBytes opens with tags[2], appends each entry's own bytes and closes with
 * tags[0]. parse keeps only the children whose local name equals tags[1]. Both methods read a
 * Switches flag once on entry, and that flag decides how much work is done.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.XmlElementList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

public class XmlEntryList extends XmlElementList<XmlEntry> {
    public final static String rootTag;
    /**
     * Roles by index: 0 is the end tag and rootTag, 1 is the child name matched in parse, 2 is the
     * start tag, and 3 is the message for a node with no children.
     */
    private static final String tags[];

    // Tag names are stored as length-prefixed, XOR-masked chunks.
    static {
        // Only four slots exist, so decoding a fifth string would throw
        // ArrayIndexOutOfBoundsException.
        String[] data = new String[4];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\t';
        int pos = -1;
        int salt = 119;
        boolean secondPart = false;
        // Each pass yields one string. pos starts at -1 so the increment lands on the first
        // character of the chunk, and after a chunk pos points at the character that holds the
        // next chunk's length.
        while (true) {
            pos++;
            char[] m = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < m.length; i++) {
                // The key cycles every seven characters, so position 7 reuses the key of position
                // 0, and the result is XORed again with the current salt.
                m[i] = (char) (m[i] ^
                        ((i % 7 == 0 ? 52 :
                                i % 7 == 1 ? 123 :
                                        i % 7 == 2 ? 20 :
                                                i % 7 == 3 ? 106 :
                                                        i % 7 == 4 ? 4 :
                                                                i % 7 == 5 ? 105 :
                                                                        89) ^
                                salt));
            }
            data[count++] = (new String(m)).intern();
            // While data remains, the character after the chunk gives the next chunk's length.
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // After the second source string is used up, decoding stops. Otherwise the loop starts
            // again on the second source with salt 83 and the same first length.
            if (secondPart) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\t';
            pos = -1;
            salt = 83;
            secondPart = true;
        }
        tags = data;
        rootTag = tags[0];
    }

    public XmlEntryList() {
        super(new XmlEntry());
    }

    /**
     * The aet and prefix values go both to this writer and to every child. aet + "" turns a null
     * aet into the text "null".
     */
    public byte[] toBytes(final String tagPrefix, final String aet, final String prefix) {
        final boolean flag = Switches.isActive();
        final XmlWriter xmlWriter = new XmlWriter(aet, prefix);
        xmlWriter.startElement(tagPrefix + tags[2], this.attributes);
        // With no items the loop body never runs, so the end tag is written whatever the flag is.
        for (int index = 0; index < this.items.size(); ++index) {
            xmlWriter.append(this.items.get(index).toBytes(tagPrefix, aet + "", prefix));
            // without the switch the output ends here, lacking the end tag
            if (!flag) {
                return xmlWriter.toByteArray();
            }
        }
        xmlWriter.endElement(tagPrefix + tags[0]);
        return xmlWriter.toByteArray();
    }

    public static XmlEntryList parse(final Node node, final int options) throws XmlException {
        final XmlEntryList list = new XmlEntryList();
        final boolean flag = Switches.isLocked();
        list.setNode(node);
        list.setOptions(options);
        final NodeList childNodes = node.getChildNodes();
        int i = 0;
        // If the locked flag is set, the loop exits at once and the list stays empty, yet the
        // empty-children check below still runs.
        while (i < childNodes.getLength()) {
            if (flag) {
                break;
            }
            String s = childNodes.item(i).getLocalName();
            // Text and comment nodes give a null local name and are passed over.
            if (s != null) {
                s = childNodes.item(i).getLocalName();
                if (s.equals(tags[1])) {
                    XmlEntry item = null;
                    try {
                        item = XmlEntry.parse(childNodes.item(i), options);
                        list.items.add(item);
                    } catch (XmlException ex) {
                        throw rethrow(ex);
                    }
                }
            }
            ++i;
        }
        try {
            // Only a node with no children at all fails. A node whose children match nothing
            // returns an empty list.
            if (childNodes.getLength() == 0) {
                throw new XmlException(tags[3]);
            }
        } catch (XmlException ex) {
            throw rethrow(ex);
        }
        return list;
    }

    /**
     * Returns the same exception unchanged, so callers can write throw rethrow(ex).
     */
    private static XmlException rethrow(final XmlException ex) {
        return ex;
    }
}
