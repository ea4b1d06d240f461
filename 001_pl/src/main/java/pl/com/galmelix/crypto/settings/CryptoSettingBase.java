/*
 * Serializes a cipher setting to XML bytes, choosing the content from a numeric state and from
 * whether Settings returns node holders. Subclasses share the cipher, key list and state fields.
 * setCipher moves the state to STATE_SAVED, which lets serialize write the cipher's own nodes; the
 * other states write a fixed pair of element names from xmlNames. The static initializer fills
 * xmlNames at class load, before any serialize call can index it.
 */
package pl.com.galmelix.crypto.settings;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public abstract class CryptoSettingBase {
    private CipherSpec cipher = null;
    /**
     * Holds eight element names indexed by serialize, assigned only after both blocks in the
     * static initializer are read.
     */
    private static final String[] xmlNames;
    public static final int STATE_INITIAL = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_OPENED = 2;
    public static final int STATE_SAVED = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_ERROR = 5;
    /**
     * Starts at -1, which matches no STATE_ constant, so serialize writes only the empty root
     * element until a state is set.
     */
    private int state = -1;
    private List<CipherSpec> keys = new ArrayList<CipherSpec>();

    public List<CipherSpec> getKeys() {
        return keys;
    }

    public void setKeys(List<CipherSpec> keys) {
        this.keys = keys;
    }

    /**
     * Storing a cipher marks the setting as saved, so a later serialize with no node holders
     * writes the cipher.toNodes output.
     */
    public void setCipher(CipherSpec cipher) {
        this.cipher = cipher;
        this.state = STATE_SAVED;
    }

    public CipherSpec getCipher() {
        return cipher;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Opens rootName, writes state-dependent content, then closes rootName and returns the
     * writer's bytes. For example, with holders null and state STATE_OPENED it writes xmlNames[2]
     * as start and xmlNames[0] as end, while STATE_ERROR writes nothing inside the root.
     */
    public byte[] serialize(String rootName, String encoding) throws Exception {
        XmlNodeHolder[] tmp = Settings.getNodeHolders();
        XmlWriter w = new XmlWriter("", encoding);
        w.beginElement(rootName);
        w.setFormatted(true);
        int state = getState();

        // the state is read again before each comparison; the first match is written
        write:
        if (tmp == null) {
            if (state == STATE_INITIAL) {
                w.startElement(xmlNames[7], false);
                w.endElement(xmlNames[1]);
                break write;
            }
            state = getState();
            if (state == STATE_LOADED) {
                w.startElement(xmlNames[6], false);
                w.endElement(xmlNames[5]);
                break write;
            }
            state = getState();
            if (state == STATE_OPENED) {
                w.startElement(xmlNames[2], false);
                w.endElement(xmlNames[0]);
                break write;
            }
            state = getState();
            if (state == STATE_CLOSED) {
                w.startElement(xmlNames[3], false);
                w.endElement(xmlNames[4]);
                break write;
            }
            state = getState();
            if (state == STATE_SAVED) {
                w.writeNodes(cipher.toNodes(encoding));
            }
        } else if (state == STATE_LOADED) {
            w.writeNodes(cipher.toNodes(encoding));
        }

        w.endElement(rootName);
        return w.toByteArray();
    }

    static {
        // two packed blocks of length-prefixed chunks, each XOR-decoded with its own seed
        int index = 0;
        String[] tmp = new String[8];
        String value = "";
        int len = value.length();
        // Length of the first chunk of the first block, which is 26 characters; each later chunk
        // length is read from the character just before that chunk.
        char terminator = 0x1a;
        int start = -1;
        // Forms part of the XOR mask; the second block uses 7.
        int mode = 6;
        boolean lastBlock = false;

        ++start;
        String substr = value.substring(start, start + terminator);
        while (true) {
            char[] chars = substr.toCharArray();
            int pos = 0;
            do {
                char keyByte;
                // The key cycles through seven values by position and is combined with mode, so
                // position 8 in the first block gives keyByte 101 and mask 6 ^ 101 = 99.
                switch (pos % 7) {
                case 0:
                    keyByte = 36;
                    break;
                case 1:
                    keyByte = 101;
                    break;
                case 2:
                    keyByte = 'T';
                    break;
                case 3:
                    keyByte = 'k';
                    break;
                case 4:
                    keyByte = 15;
                    break;
                case 5:
                    keyByte = 52;
                    break;
                default:
                    keyByte = 96;
                }

                chars[pos] = (char) (chars[pos] ^ (mode ^ keyByte));
                ++pos;
            } while (pos < chars.length);

            substr = new String(chars).intern();
            tmp[index++] = substr;
            start += terminator;
            if (start < len) {
                terminator = value.charAt(start);
            } else if (lastBlock) {
                xmlNames = tmp;
                break;
            } else {
                // Switches to the second block, with a first chunk length of 23 and a mask base of
                // 7, and sets lastBlock so that running out again publishes tmp.
                value = "";
                len = value.length();
                terminator = 0x17;
                start = -1;
                mode = 7;
                lastBlock = true;
            }

            ++start;
            substr = value.substring(start, start + terminator);
        }
    }
}
