/*
 * Parses a resource element from a DOM node and writes it out as its own XML fragment rather than
 * through the base serializer. The static initializer decodes the names used for the element, its
 * URI attribute and its two child kinds. parse fills the URI and the attribute-reader and category
 * children. readBytes then emits an element wrapping the stored content and the serialized
 * children.
 */
package pl.com.galmelix.xml.elements;

import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlDocument;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.dsig.AttributeReader;
import pl.com.galmelix.xml.dsig.Category;
import pl.com.galmelix.xml.model.ElementBase;

public class ResourceElement extends ElementBase {
    public static final String tagName;
    private static final String[] lookupNames;

    // unpacks the encoded lookup names: two blocks of length-prefixed segments
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = 3;
        int key = 111;
        boolean lastBlock = false;
        int pos = -1;
        int[] mask = {51, 15, 112, 21, 18, 118, 62};
        while (true) {
            pos++;
            // Segments are cut from the current block, starting just past the length char that
            // precedes them.
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int k = 0;
            do {
                // Each char is XORed with key ^ mask[k % 7], so the mask repeats every seven chars
                // within a segment.
                chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                // A char left after a segment is taken as the length of the next one, not as data.
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block starts again at position -1 with its own key, and finishing it
            // stops the loop.
            data = "";
            dataLength = "".length();
            segmentLength = 11;
            key = 25;
            pos = -1;
            lastBlock = true;
        }
        lookupNames = decoded;
        tagName = lookupNames[1];
    }

    @Override
    public byte[] readBytes(String group, String file, String locale) {
        XmlDocument doc = new XmlDocument(file, locale);
        // Output order is fixed: the opening tag, then the optional URI attribute, the raw
        // content, the attribute-reader bytes, the category bytes and finally the closing tag.
        doc.startElement(group + lookupNames[4]);
        // toASCIIString percent-encodes any non-ASCII characters in the URI, so the attribute
        // value stays ASCII.
        if (uri != null) doc.addAttribute(lookupNames[2], uri.toASCIIString());
        doc.append(content);
        // Each child serializes itself under its own name with the same file and locale, and its
        // bytes are spliced into this document.
        doc.append(attributeReader.readBytes(lookupNames[0], file + "", locale));
        doc.append(category.readBytes(lookupNames[3], file + "", locale));
        doc.endElement(group + lookupNames[1]);
        return doc.toByteArray();
    }

    public static ResourceElement parse(Node resourceNode, int recursion) throws XmlException {
        try {
            ResourceElement resourceElement = new ResourceElement();
            resourceElement.setNode(resourceNode);
            resourceElement.setRecursion(recursion);
            NamedNodeMap attr = resourceNode.getAttributes();
            Node uriNode = attr.getNamedItem(lookupNames[7]);
            if (uriNode != null) resourceElement.setUri(new URI(attr.getNamedItem(lookupNames[7]).getNodeValue()));
            NodeList childNodes = resourceNode.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                // Children without a local name, such as text or comments, are skipped before the
                // name comparisons.
                if (childNodes.item(i).getLocalName() == null) continue;
                if ((childNodes.item(i).getLocalName()).equals(lookupNames[5])) resourceElement.setAttributeReader(AttributeReader.parse(childNodes.item(i)));
                if ((childNodes.item(i).getLocalName()).equals(lookupNames[6])) resourceElement.setCategory(Category.parse(childNodes.item(i)));
            }
            return resourceElement;
        } catch (URISyntaxException e) {
            throw new XmlException(e.getMessage(), e);
        }
    }

}
