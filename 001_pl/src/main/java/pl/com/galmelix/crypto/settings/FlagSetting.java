/*
 * Holds a boolean flag that fromNode fills from the text of an XML element's first child, along
 * with a static label computed once at class load.
 */
package pl.com.galmelix.crypto.settings;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;

public class FlagSetting {
    private boolean enabled = false;
    public static final String label;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean item) {
        enabled = item;
    }

    /**
     * Takes the first child's value, passes it through NodeEncoder.decode and parses it;
     * Boolean.parseBoolean yields true only for "true" in any letter case, so any other text, or
     * null, gives false.
     */
    public static FlagSetting fromNode(Node node) throws XmlException {
        FlagSetting setting = new FlagSetting();
        boolean enabled = Boolean.parseBoolean(
            NodeEncoder.decode(node.getChildNodes()
                .item(0).getNodeValue()));
        setting.setEnabled(enabled);
        return setting;
    }

    static {
        // the literal is XOR-decoded with a key that repeats every seven characters
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int keyByte;
            switch (pos % 7) {
            case 0:
                keyByte = 112;
                break;
            case 1:
                keyByte = 48;
                break;
            case 2:
                keyByte = 95;
                break;
            case 3:
                keyByte = 127;
                break;
            case 4:
                keyByte = 47;
                break;
            case 5:
                keyByte = 45;
                break;
            default:
                keyByte = 121;
                break;
            }
            // The mask is 108 XORed with the cycling key, so position 0 uses 108 ^ 112 = 28.
            chars[pos] = (char) (chars[pos] ^ (108 ^ keyByte));
            ++pos;
        } while (pos < chars.length);
        // Interned, so equal strings elsewhere share this instance.
        label = new String(chars).intern();
    }
}
