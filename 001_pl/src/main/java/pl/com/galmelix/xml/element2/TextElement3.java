/*
 * Models a text-only XML element built on CipherBase. toBytes hands tagName and both arguments to
 * the inherited serialize. parse accepts a node whose local name equals entry 2 of the string
 * table, passes it to readNode, and takes the decoded text of its first child, or empty text. The
 * static initializer decodes the single three-entry table.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlUtil;
import pl.com.galmelix.xml.base.CipherBase;

public class TextElement3 extends CipherBase
{
    public static final String tagName;

    private static final String[] strings;

    public TextElement3()
    {
    }

    public TextElement3(final String text)
    {
        // text is an inherited field.
        this.text = text;
    }

    @Override
    public byte[] toBytes(final String encoding, final String indent)
    {
        return super.serialize(tagName, encoding, indent);
    }

    public static TextElement3 parse(final Node node) throws XmlException
    {
        // a non-null marker switches to the alternative parsing path
        final String marker = BaseElement.getMarker();
        // Any other local name raises the XmlException below, with entry 0 as its message.
        if (node.getLocalName().equals(TextElement3.strings[2])) {
            final TextElement3 instance = new TextElement3();
            instance.readNode(node);
            final Node child = node.getChildNodes().item(0);
            try {
                // Only the first child is read; with no child, or with a non-null marker, the text
                // becomes "" rather than null.
                if (marker == null && child != null) {
                    instance.setText(XmlUtil.decodeText(child.getNodeValue()));
                    if (marker == null) {
                        return instance;
                    }
                }
                instance.setText("");
            }
            catch (XmlException cause) {
                // passThrough returns its argument, so decoding failures reach the caller
                // unchanged.
                throw passThrough(cause);
            }
            return instance;
        }
        throw new XmlException(TextElement3.strings[0]);
    }

    private static XmlException passThrough(final XmlException exception)
    {
        return exception;
    }

    static {
        // decodes the packed string table; every chunk after the first is prefixed by its length
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        // Length of the first entry; each later length is read from the character just before its
        // entry.
        int chunkLength = 36;
        int position = -1;
        while (true) {
            // Pre-incrementing skips the length character, moving from -1 to 0 on the first pass.
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 105;
                        break;
                    case 4:
                        key = 52;
                        break;
                    case 5:
                        key = 52;
                        break;
                    default:
                        key = 17;
                        break;
                }
                // Each character is XORed with a fixed value combined with a key chosen by index
                // mod 7.
                chars[index] = (char) (chars[index] ^ (35 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // There is only one table, so decoding stops as soon as no data remain.
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        strings = decoded;
        // tagName, which toBytes writes, is entry 1, while parse compares local names with entry
        // 2.
        tagName = strings[1];
    }
}
