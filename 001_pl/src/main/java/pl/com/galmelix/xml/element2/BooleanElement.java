/*
 * Models an XML element whose text carries a boolean flag. parse checks the node's local name,
 * passes the node to readNode, decodes the first child's text and sets enabled when that text
 * matches entry 2 of the string table, ignoring case. toBytes hands tagName to the inherited
 * serialize. The static initializer decodes the string table that both methods read.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlUtil;
import pl.com.galmelix.xml.base.XmlAttributedBase;

public class BooleanElement extends XmlAttributedBase
{
    public static final String tagName;
    /**
     * False by default, and only parse changes it.
     */
    private boolean enabled;
    private static final String[] strings;

    public BooleanElement() {
        this.enabled = false;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public byte[] toBytes(final String s, final String s2) {
        // Both arguments are forwarded unchanged together with tagName.
        return super.serialize(BooleanElement.tagName, s, s2);
    }

    public static BooleanElement parse(final Node node) throws XmlException {
        // a non-null marker switches to the alternative parsing path
        final String marker = BaseElement.getMarker();
        // Any other local name raises the XmlException at the end, with entry 0 as its message.
        if (node.getLocalName().equals(BooleanElement.strings[3])) {
            final BooleanElement booleanElement = new BooleanElement();
            booleanElement.readNode(node);
            final Node child = node.getChildNodes().item(0);
            try {
                // With a null marker this block runs only when a first child exists; with a
                // non-null marker it runs either way.
                if (marker != null || child != null) {
                    final String value = XmlUtil.decodeText(child.getNodeValue());
                    if (marker == null) {
                        booleanElement.setText(value);
                        // Matching ignores case, so any casing of entry 2 sets enabled, while any
                        // other text, including empty text, leaves it false.
                        if (value.equalsIgnoreCase(BooleanElement.strings[2])) {
                            booleanElement.enabled = true;
                        }
                        else {
                            booleanElement.enabled = false;
                        }
                    }
                    else {
                        // With a non-null marker the flag is always false, whatever the text.
                        booleanElement.enabled = false;
                    }
                    if (marker == null) {
                        return booleanElement;
                    }
                }
                // Reached with a null marker and no child, or with a non-null marker; for example,
                // an empty element ends with text set to entry 4 and enabled false.
                booleanElement.setText(BooleanElement.strings[4]);
            }
            catch (XmlException ex) {
                // passThrough returns its argument, so the XmlException propagates unchanged.
                throw passThrough(ex);
            }
            return booleanElement;
        }
        throw new XmlException(BooleanElement.strings[0]);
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
        // Length of the first entry of the first table; later lengths come from the character
        // before each entry.
        int chunkLength = 40;
        int seed = 125;
        boolean secondTable = false;
        int position = -1;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 42;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 66;
                        break;
                    default:
                        key = 86;
                        break;
                }
                // The key is chosen by index mod 7 and combined with the seed, so each table
                // decodes with its own seed.
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            }
            else if (!secondTable) {
                packed = "";
                packedLength = packed.length();
                chunkLength = 11;
                position = -1;
                seed = 33;
                secondTable = true;
            }
            else {
                break;
            }
        }
        strings = decoded;
        // tagName, which toBytes writes, is entry 1, while parse compares local names with entry
        // 3.
        tagName = strings[1];
    }
}
