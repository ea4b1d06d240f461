/*
 * Turns a DOM element into a container holding an optional head and body section, and back into
 * bytes. parse hands matching element children to HeadSection.parse or BodySection.parse, and
 * serialize wraps the head's bytes and then the body's in one element, leaving out whichever is
 * null. Tag names come from tags, which the static initializer fills through decode before any
 * other use.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class ContainerNode extends XmlNodeHolder {
    private HeadSection head = null;
    private BodySection body = null;
    private static final String[] tags;

    public static final String endTag;

    /*                                       GETTERS AND SETTERS                                           */
    public ContainerNode() {
    }

    public HeadSection getHead() {
        return head;
    }

    public BodySection getBody() {
        return body;
    }

    public void setHead(HeadSection hs) {
        this.head = hs;
    }

    public void setBody(BodySection bs) {
        this.body = bs;
    }

    /*                                      PROCESSED METHODS                                              */
    public static ContainerNode parse(Node nd, int approxSize) throws XmlException {
        ContainerNode self = new ContainerNode();

        NodeList children = nd.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            String localName = children.item(i).getLocalName();
            // Text and comment nodes have no local name and are skipped, so equals is never called
            // on null.
            if (localName == null) {
                continue;
            }
            // A repeated child name overwrites the earlier result, so the last one wins.
            if (localName.equals(tags[0])) {
                self.setBody(BodySection.parse(children.item(i), approxSize));
            } else if (children.item(i).getLocalName().equals(tags[1])) {
                self.setHead(HeadSection.parse(children.item(i), approxSize));
            }
        }
        return self;
    }

    public byte[] serialize(String namespace, String namespaceURI, String encoding) {
        XmlWriter data = new XmlWriter(namespaceURI, encoding);
        data.writeStartTag(namespace + tags[2], (flag));
        // Head is always written before body, whatever order they had in the parsed input.
        if (head != null)
            data.append(head.serialize(namespace, namespaceURI + "", encoding));
        if (body != null)
            data.append(body.serialize(namespace, namespaceURI + "", encoding));
        data.writeEndTag(namespace + tags[2]);
        return data.toByteArray();
    }

    // Decodes length-prefixed, XOR-obfuscated tag names from source into tags, starting at count.
    private static int decode(String source, char length, int key, String[] tags, int count) {
        // Starting at -1 lets the first increment reach index 0, and each later increment steps
        // past the length character just read.
        int position = -1;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                int mask;
                // Masks cycle by position within a segment: index 8 uses 8 % 7 = 1, so mask 29,
                // and that char is XORed with key ^ 29.
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Returning the post-incremented count gives the next free slot for a chained second
            // call.
            tags[count++] = new String(chars).intern();
            position += length;
            if (position >= source.length()) {
                return count;
            }
            length = source.charAt(position);
        }
    }

    static {
        String[] decoded = new String[4];
        // The second call starts where the first stopped, so both fill one four-slot array.
        int count = decode("", (char) 6, 55, decoded, 0);
        decode("", (char) 11, 66, decoded, count);
        tags = decoded;
        // Must follow the tags assignment, since it reads the decoded array.
        endTag = tags[2];
    }
}
