/*
 * Models an XML element with an optional attribute value and text content. parse checks a DOM
 * node's local name against the decoded string table, passes the node to the inherited readNode,
 * and then fills value and text. toBytes rebuilds the element through XmlDocument. Both methods
 * read BaseElement.getMarker() and take a different branch when it returns non-null. The static
 * initializer fills the table and tagName before either method can run.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlDocument;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlUtil;
import pl.com.galmelix.xml.base.XmlAttributedBase;

public class AttributeElement extends XmlAttributedBase
{
    public static final String tagName;
    /**
     * Null means toBytes writes no attribute; the int constructor stores the number here as a
     * decimal string.
     */
    private String value;
    /**
     * Filled by the static initializer: entry 0 is the written element name, 1 the accepted local
     * name, 2 and 3 attribute names, and 4 the parse error message.
     */
    private static final String[] strings;

    public String getValue() {
        return this.value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public byte[] toBytes(final String s, final String s2) {
        final XmlDocument xmlDocument = new XmlDocument(s, s2);
        // a non-null marker switches to the alternative output path
        final String marker = BaseElement.getMarker();
        // The same entry opens and closes the element, so the two tags always match.
        xmlDocument.startElement(AttributeElement.strings[0]);
        String current = this.value;
        if (marker == null) {
            if (current != null) {
                xmlDocument.attribute(AttributeElement.strings[2], this.value);
            }
            xmlDocument.append(this.extraContent);
            if (marker != null) {
                return xmlDocument.toByteArray();
            }
            // From here the null test below checks text instead of value.
            current = this.text;
        }
        // With a non-null marker, current still holds value, so text is written only when value is
        // non-null; for example, value "5" and text "x" give start tag, "x", end tag.
        if (current != null) {
            xmlDocument.append(this.text);
        }
        xmlDocument.endElement(AttributeElement.strings[0]);
        return xmlDocument.toByteArray();
    }

    public static AttributeElement parse(final Node node) throws XmlException {
        final String marker = BaseElement.getMarker();
        final String localName = node.getLocalName();
        // Any other local name falls through to the XmlException at the end.
        if (localName.equals(AttributeElement.strings[1])) {
            final AttributeElement attributeElement = new AttributeElement();
            attributeElement.readNode(node);
            final NamedNodeMap attributes = node.getAttributes();
            // Whether the attribute named by entry 3 exists decides if value is read; the value
            // itself is taken from the attribute named by entry 2.
            Node node2 = attributes.getNamedItem(AttributeElement.strings[3]);
            if (marker == null) {
                if (node2 != null) {
                    attributeElement.setValue(attributes.getNamedItem(AttributeElement.strings[2]).getNodeValue());
                }
                // With a null marker the text is read from the element itself.
                node2 = node;
            }
            // Only the first child is read, and any further children are ignored.
            final Node child = node2.getChildNodes().item(0);
            try {
                if (marker == null && child != null) {
                    attributeElement.setText(XmlUtil.decodeText(child.getNodeValue()));
                    return attributeElement;
                }
                // A missing first child gives empty text rather than null.
                attributeElement.setText("");
            }
            catch (XmlException cause) {
                // passThrough returns its argument, so a decoding failure reaches the caller
                // unchanged.
                throw passThrough(cause);
            }
            return attributeElement;
        }
        throw new XmlException(AttributeElement.strings[4]);
    }

    public AttributeElement() {
    }

    /**
     * Stores n in decimal form, so 42 becomes "42" and toBytes writes it as the attribute.
     */
    public AttributeElement(final String text, final int n) {
        this.text = text;
        this.value = Integer.toString(n);
    }

    private static XmlException passThrough(final XmlException exception) {
        return exception;
    }

    static {
        // decodes two packed string tables; every chunk after the first of a table is prefixed by its length
        final String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first entry of the first table; each later entry's length is read from the
        // character just before it.
        int chunkLength = 11;
        int seed = 59;
        boolean secondTable = false;
        int position = -1;
        while (true) {
            // The pre-increment skips the length character; on the first pass it moves position
            // from -1 to 0.
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 19;
                        break;
                    case 5:
                        key = 107;
                        break;
                    default:
                        key = 37;
                        break;
                }
                // Each character is XORed with the seed combined with a key chosen by index mod 7,
                // so the key pattern repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // If data remain, the character at position gives the next entry's length.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            }
            else if (!secondTable) {
                packed = "";
                packedLength = packed.length();
                chunkLength = 4;
                position = -1;
                seed = 73;
                secondTable = true;
            }
            else {
                break;
            }
        }
        strings = decoded;
        // tagName is the same entry that toBytes uses for both tags.
        tagName = strings[0];
    }
}
