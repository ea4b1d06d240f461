/*
 * Models a text-only XML element built on CipherBase. parse checks the node's local name against
 * entry 1 of the decoded table, passes the node to readNode and sets the text from its first
 * child. toBytes hands tagName and both arguments to the inherited serialize. The static
 * initializer decodes the three-entry table before either method runs.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlUtil;
import pl.com.galmelix.xml.base.CipherBase;

public class TextNodeElement extends CipherBase
{
    public static final String tagName;

    private static final String[] strings;

    @Override
    public byte[] toBytes(final String encoding, final String indent)
    {
        // encoding and indent are forwarded unchanged.
        return super.serialize(tagName, encoding, indent);
    }

    public TextNodeElement(final String text)
    {
        this.text = text;
    }

    public TextNodeElement()
    {
    }

    public static TextNodeElement parse(final Node node) throws XmlException
    {
        // a non-null marker switches to the alternative parsing path
        final String marker = BaseElement.getMarker();
        // A node with any other local name raises the XmlException below, with entry 0 as its
        // message.
        if (node.getLocalName().equals(TextNodeElement.strings[1])) {
            final TextNodeElement instance = new TextNodeElement();
            instance.readNode(node);
            final Node child = node.getChildNodes().item(0);
            try {
                // Only the first child's value is decoded and stored; a missing child, or a
                // non-null marker, leaves the text as "".
                if (marker == null && child != null) {
                    instance.setText(XmlUtil.decodeText(child.getNodeValue()));
                    return instance;
                }
                instance.setText("");
            }
            catch (XmlException cause) {
                // passThrough returns its argument, so the exception passes through unchanged.
                throw passThrough(cause);
            }
            return instance;
        }
        throw new XmlException(TextNodeElement.strings[0]);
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
        // Length of the first entry; later lengths are read from the character before each entry.
        int chunkLength = 38;
        int position = -1;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 55;
                        break;
                    case 4:
                        key = 86;
                        break;
                    case 5:
                        key = 78;
                        break;
                    default:
                        key = 48;
                        break;
                }
                // The key is chosen by index mod 7 and combined with a fixed value, so the key
                // pattern repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (89 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // A single table is decoded, so the loop ends once position passes the data.
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        strings = decoded;
        // tagName, which toBytes writes, is entry 2, separate from the entry 1 that parse accepts.
        tagName = strings[2];
    }
}
