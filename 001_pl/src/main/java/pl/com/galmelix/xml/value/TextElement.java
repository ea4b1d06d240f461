/*
 * Holds one XML text element decoded through NodeEncoder: parse accepts a node whose local name
 * matches strings[1], keeps the node and stores its decoded text, and toBytes writes the value
 * back via the CipherBase helper under the name strings[2]. The static initializer fills the
 * string table before any use.
 */
package pl.com.galmelix.xml.value;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.base.CipherBase;

public class TextElement extends CipherBase {
    public static final String LABEL;
    private static final String[] strings;

    public byte[] toBytes(String namespace, String prefix) {
        return toElementBytes(strings[2], namespace, prefix);
    }

    public static TextElement parse(Node n) throws XmlException {
        if (n.getLocalName().equals(strings[1])) {
            TextElement el = new TextElement();
            el.setNode(n);
            // An element with no child yields an empty value rather than reaching item(0);
            // otherwise only the first child's text is decoded.
            el.setValue(n.getFirstChild() == null ? "" : NodeEncoder.decode(n.getChildNodes().item(0).getNodeValue()));
            return el;
        } else throw new XmlException(strings[0]);
    }
    
    static {
        // decode the string table: length-prefixed chunks, each XOR-ed with a rotating mask
        int count = 0; strings = new String[3];
        String data = "";
        int end = data.length();
        int position = -1;
        char delimiter = '#';
        while (true) {
            char[] chars = data.substring(++position, position + delimiter).toCharArray();
            int counter = 0;
            do {
                int mask;
                switch (counter % 7) {
                    case 0: mask = 113; break;
                    case 1: mask = 48; break;
                    case 2: mask = 34; break;
                    case 3: mask = 72; break;
                    case 4: mask = 74; break;
                    case 5: mask = 85; break;
                    default: mask = 3; break;
                }
                // Here the rotating mask is folded with 26, e.g. counter 0 gives 26 ^ 113 = 107.
                chars[counter] = (char) (chars[counter] ^ (26 ^ mask));
                counter++;
            } while (counter < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += delimiter) < end) {
                delimiter = data.charAt(position);
            } else {
                break;
            }
        }
        // LABEL is the name toBytes writes, unlike Footer, whose LABEL is the name its parse
        // accepts.
        LABEL = strings[2];
    }
}
