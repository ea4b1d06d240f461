package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.XmlElementList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

/**
 *  List of {@link XmlRecord} elements
 */
public class XmlRecordList extends XmlElementList<XmlRecord> {
    public final static String rootTag;
    private static final String tags[];

    // Tag names are stored as length-prefixed, XOR-masked chunks.
    static {
        String[] data = new String[4];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        int salt = 56;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] m = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < m.length; i++) {
                m[i] = (char) (m[i] ^
                        ((i % 7 == 0 ? 69 :
                                i % 7 == 1 ? 103 :
                                        i % 7 == 2 ? 7 :
                                                i % 7 == 3 ? 92 :
                                                        i % 7 == 4 ? 95 :
                                                                i % 7 == 5 ? 84 :
                                                                        90) ^
                                salt));
            }
            data[count++] = (new String(m)).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\u0012';
            pos = -1;
            salt = 71;
            secondPart = true;
        }
        tags = data;
        rootTag = tags[3];
    }

    public XmlRecordList() {
        super(new XmlRecord());
    }

    /**
     * Items as an array.
     *
     * @return array representing internal item list
     */
    public XmlRecord[] toItemArray() {
        return items.toArray(new XmlRecord[items.size()]);
    }

    public byte[] toBytes(final String tagPrefix, final String aet, final String prefix) {
        final XmlWriter xmlWriter = new XmlWriter(aet, prefix);
        final boolean flag = Switches.isLocked();
        xmlWriter.startElement(tagPrefix + tags[2], this.attributes);
        int index = 0;
        while (index < this.items.size()) {
            xmlWriter.append(this.items.get(index).toBytes(tagPrefix, aet + "", prefix));
            ++index;
            // with the switch set the output ends here, lacking the end tag
            if (flag) {
                return xmlWriter.toByteArray();
            }
        }
        xmlWriter.endElement(tagPrefix + tags[3]);
        return xmlWriter.toByteArray();
    }

    public static XmlRecordList parse(final Node node, final int options) throws XmlException {
        final boolean flag = Switches.isLocked();
        final XmlRecordList list = new XmlRecordList();
        list.setNode(node);
        list.setOptions(options);
        final NodeList childNodes = node.getChildNodes();
        int i = 0;
        while (i < childNodes.getLength()) {
            if (flag) {
                break;
            }
            String s = childNodes.item(i).getLocalName();
            if (s != null) {
                s = childNodes.item(i).getLocalName();
                if (s.equals(tags[0])) {
                    XmlRecord item = null;
                    try {
                        item = XmlRecord.parse(childNodes.item(i), options);
                        list.items.add(item);
                    } catch (XmlException ex) {
                        throw rethrow(ex);
                    }
                }
            }
            ++i;
        }
        try {
            if (childNodes.getLength() == 0) {
                throw new XmlException(tags[1]);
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
