/*
 * Builds a link element from a DOM node and turns it back into bytes through the shared base
 * serializer. A static initializer first unpacks the lookup names that parse and readBytes use as
 * attribute and child-element names. parse records the node, its recursion depth, an optional URI
 * and any attribute-reader and category children. readBytes passes the stored state to the
 * inherited toBytes.
 */
package pl.com.galmelix.xml.elements;

import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.dsig.AttributeReader;
import pl.com.galmelix.xml.dsig.Category;
import pl.com.galmelix.xml.model.ElementBase;

public class LinkElement extends ElementBase {
    public static final String tagName;
    private static final String[] lookupNames;

    // unpacks the encoded lookup names: two blocks of length-prefixed segments
    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = 12;
        int key = 108;
        boolean lastBlock = false;
        int pos = -1;
        int[] mask = {38, 94, 19, 24, 71, 20, 70};
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int k = 0;
            do {
                // Each char is XORed with the key combined with a mask entry picked cyclically by
                // position, so the eighth char (k = 7) reuses mask[0].
                chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                // The char just after a segment gives the next segment's length, so the lengths
                // are stored inline with the data.
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // When the first block runs out, the loop restarts on a second block with its own
            // first length and key. Running out of that block ends the loop.
            data = "";
            dataLength = "".length();
            segmentLength = 3;
            key = 2;
            pos = -1;
            lastBlock = true;
        }
        lookupNames = decoded;
        // tagName is read from the table only after all entries are decoded, so it is never null
        // once the class is loaded.
        tagName = lookupNames[3];
    }

    @Override
    public byte[] readBytes(String group, String file, String locale) {
        return toBytes(group, lookupNames[1], file, locale);
    }

    public static LinkElement parse(Node linkNode, int recursion) throws XmlException, DOMException, URISyntaxException {
        LinkElement linkElement = new LinkElement();
        linkElement.setNode(linkNode);
        linkElement.setRecursion(recursion);
        NamedNodeMap attr = linkNode.getAttributes();
        Node hrefNode = attr.getNamedItem(lookupNames[2]);
        // A malformed URI value throws URISyntaxException straight to the caller. Unlike the
        // resource parser, this method does not wrap it.
        if (hrefNode != null) linkElement.setUri(new URI(attr.getNamedItem(lookupNames[4]).getNodeValue()));
        NodeList childNodes = linkNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            // Text and comment children have no local name. Skipping them keeps equals from being
            // called on null.
            if (childNodes.item(i).getLocalName() == null) continue;
            if ((childNodes.item(i).getLocalName()).equals(lookupNames[0])) linkElement.setAttributeReader(AttributeReader.parse(childNodes.item(i)));
            if ((childNodes.item(i).getLocalName()).equals(lookupNames[5])) linkElement.setCategory(Category.parse(childNodes.item(i)));
        }
        return linkElement;
    }

}
