/*
 * Models an XML element holding an ordered list of Item children, read from a DOM node and written
 * back out as bytes. fromNode walks the node's direct children, skips those with no local name,
 * and parses each child whose local name equals LITERALS[1] into an Item appended to items.
 * serialize opens an element named by the prefix plus LITERALS[2], appends each item's own
 * serialized bytes in list order, and closes it with the prefix plus LITERALS[0].
 */
package pl.com.galmelix.xml.elements;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.items.Item;

public class ItemList extends XmlNodeHolder {
    /**
     * Decoded names by position: 0 is TAG and the closing name, 1 is the child name matched in
     * fromNode, 2 is the opening name.
     */
    private static final String[] LITERALS;
    public static final String TAG;

    // Literals are stored XOR-encoded as length-prefixed chunks
    static {
        String[] literals = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is given here, so chunk one spans 10 chars at 0..9; the char at
        // 10 then holds the next length and the next chunk starts at 11.
        char chunkLength = '\n';
        // Starting at -1 lets the first increment land on 0; each later increment steps past the
        // length char.
        int pos = -1;

        while (true) {
            pos++;
            literals[count++] = decode(packed.substring(pos, pos + chunkLength));
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        LITERALS = literals;
        TAG = LITERALS[0];
    }

    /**
     * Elements are cast to Item in serialize, so any other type put here fails there with
     * ClassCastException.
     */
    private ArrayList items = new ArrayList();

    public ArrayList getItems() {

        return items;
    }

    public void setItems(ArrayList items) {

        this.items = items;
    }

    public byte[] serialize(String nsPrefix, String encoding, String version) {
        XmlWriter writer = new XmlWriter(encoding, version);
        writer.startElement(nsPrefix + LITERALS[2], flag);
        for (int idx = 0; idx < items.size(); ++ idx) {
            writer.append(((Item) items.get(idx)).serialize(nsPrefix, encoding + "", version));
        }
        writer.endElement(nsPrefix + LITERALS[0]);
        return writer.toByteArray();
    }

    public static ItemList fromNode(Node node, int index) throws XmlException {
        ItemList res = new ItemList();
        res.setNode(node);
        res.setIndex(index);
        NodeList nodes = node.getChildNodes();
        for (int idx = 0; idx < nodes.getLength(); ++ idx) {
            String nodeName = nodes.item(idx).getLocalName();
            // DOM returns a null local name for text, comment and similar non-element nodes.
            if (nodeName == null) {
                continue;
            }
            if (nodeName.equals(LITERALS[1])) {
                Item o = Item.fromNode(nodes.item(idx));
                res.items.add(o);
            }

        }
        return res;
    }

    /**
     * Each char is XORed with 29 ^ mask, and mask cycles through seven values by index, so index 0
     * uses 29 ^ 18 = 15 and index 7 wraps back to the same mask.
     */
    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int idx = 0;
        do {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (29 ^ mask));
            idx++;
        } while (idx < chars.length);
        return new String(chars).intern();
    }
}
