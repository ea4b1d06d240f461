/*
 * Builds an XmlProperty from a DOM element by taking its first child's node value and the
 * lower-cased value of one attribute whose name comes from the static table strings11. fromNode
 * rejects nodes without a local name, and the setters can later overwrite either value. The static
 * initializer fills the table when the class loads, before fromNode can use it.
 */
package pl.com.galmelix.xml;

import org.w3c.dom.Node;

/**
 * XML property node class. Value and attribute value.
 */
public class XmlProperty extends XmlNodeHolder {

    /** Attribute value. */
    private String attributeValue = "";

    /** Associated node value. */
    private String value;

    /**
     * @return Attribute value.
     */
    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * Sets the attribute value.
     * @param attributeValue Attribute value.
     */
    public void setAttributeValue (String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * @return Node value.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Sets the node value.
     * @param value Node value.
     */
    public void setValue (String value) {
        this.value = value;
    }

    /**
     * Parses XML node.
     * @param property Node.
     * @return Parsed object.
     * @throws Exception On error.
     */
    @SuppressWarnings("synthetic-access")
    public static XmlProperty fromNode (Node property) throws Exception {
        // getLocalName is null for nodes created without namespace awareness, so such nodes fail
        // with an XmlException.
        if (property.getLocalName() == null) {
            throw new XmlException(XmlProperty.strings11[0]);
        }

        XmlProperty prop = new XmlProperty();

        Node attributeNode = property.getAttributes().getNamedItem(XmlProperty.strings11[1]);
        // Only the first child is read: for <p>abc</p> the value is "abc", an element with no
        // children gives "", and an element whose first child is another element gives null.
        String value = property.hasChildNodes() ? property.getChildNodes().item(0).getNodeValue() : "";
        prop.setValue(value);
        // Without the attribute, attributeValue keeps its default empty string.
        if (attributeNode != null) {
            // toLowerCase here uses the default locale.
            prop.setAttributeValue(attributeNode.getNodeValue().toLowerCase());
        }

        return prop;
    }
    // **************************************************
    // String Decoder
    // **************************************************
    private static final String[] strings11;

    static {
        String[] decoded = new String[2];
        int count = 0;

        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u001c';
        int pos = -1;

        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;

            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 88;
                        break;
                    case 4:
                        key = 18;
                        break;
                    case 5:
                        key = 86;
                        break;
                    default:
                        key = 122;
                        break;
                }
                // Each char is XORed with 111 XOR a key chosen by position modulo 7, so the key
                // pattern repeats every seven chars.
                chars[j] = (char) (chars[j] ^ (111 ^ key));
                j++;
            } while (j < chars.length);

            decoded[count++] = new String(chars).intern();

            // The char after each chunk holds the next chunk's length. The first chunk covers
            // positions 0 to 27, its length char sits at 28, and pos++ starts the next chunk at
            // 29.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }

        // fromNode reads indices 0 and 1 of this array.
        strings11 = decoded;
    }
}
