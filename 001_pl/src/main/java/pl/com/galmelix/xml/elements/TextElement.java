/*
 * Parses a text element, which carries no URI, only optional attribute-reader and category
 * children. Its output is produced by the inherited toBytes under one of the decoded names. As in
 * the sibling element classes, a static initializer decodes the lookup names before parse or
 * readBytes can use them.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.dsig.AttributeReader;
import pl.com.galmelix.xml.dsig.Category;
import pl.com.galmelix.xml.model.ElementBase;

public class TextElement extends ElementBase {
    public static final String tagName;
    private static final String[] lookupNames;

    // unpacks the encoded lookup names: two blocks of length-prefixed segments
    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = 17;
        int key = 122;
        boolean lastBlock = false;
        int pos = -1;
        int[] mask = {84, 31, 111, 88, 68, 51, 64};
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int k = 0;
            do {
                // The XOR value changes with the char position through mask[k % 7] and with the
                // block through key.
                chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                // Segment lengths are read from the data itself, one char before each segment
                // after the first.
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Once the first block is used up, decoding switches to the second block with a new
            // length and key. The lastBlock flag makes the next run-out exit the loop.
            data = "";
            dataLength = "".length();
            segmentLength = 12;
            key = 79;
            pos = -1;
            lastBlock = true;
        }
        lookupNames = decoded;
        tagName = lookupNames[3];
    }

    @Override
    public byte[] readBytes(String group, String file, String locale) {
        // Serialization goes through the base class with this element's own name, so the base
        // class produces the output layout.
        return toBytes(group, lookupNames[0], file, locale);
    }

    public static TextElement parse(Node textNode, int recursion) throws XmlException {
        TextElement textElement = new TextElement();
        textElement.setNode(textNode);
        textElement.setRecursion(recursion);
        NodeList childNodes = textNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            // Nodes without a local name, such as whitespace text between elements, are skipped.
            if (childNodes.item(i).getLocalName() == null) continue;
            if ((childNodes.item(i).getLocalName()).equals(lookupNames[2])) textElement.setAttributeReader(AttributeReader.parse(childNodes.item(i)));
            // The two name checks are separate ifs, so each child is compared with both names.
            if ((childNodes.item(i).getLocalName()).equals(lookupNames[1])) textElement.setCategory(Category.parse(childNodes.item(i)));
        }
        return textElement;
    }

}
