/*
 * Builds a Config from a DOM element by checking that element's local name, then passing each
 * recognized child element to the Header, Body, Footer or Sidebar factory and storing the result
 * through the matching setter. Every name compared in fromNode and the text passed to XmlException
 * come from the names table. The static initializer fills that table once, at class load, by
 * running two packed sections through decodeSection, which calls decode for each chunk. fromNode
 * reads entries by fixed index, so the table must be complete before any parsing.
 */
package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

public class Config extends XmlNodeHolder {
    /**
     * Filled only in the static initializer; fromNode and rootTag read it by fixed index, so
     * reordering entries changes which child goes to which setter.
     */
    private static final String[] names;
    public static final String rootTag;
    private Header header;
    private Body body;
    private Footer footer;
    private Sidebar sidebar;

    static {
        final String[] array = new String[7];
        int n = 0;
        // decodeSection returns the next free slot, so the second section continues where the
        // first stopped; together the two sections must yield no more than the 7 slots allocated.
        n = decodeSection("", 7, 55, array, n);
        decodeSection("", 11, 42, array, n);
        names = array;
        // Assigned after names is set, because it reads an entry from the finished table.
        rootTag = Config.names[5];
    }

    /**
     * Decodes consecutive chunks of a packed string; every chunk is followed by the length of the next one.
     */
    private static int decodeSection(final String packed, int chunkLength, final int seed, final String[] target, int count) {
        int pos = 0;
        while (true) {
            target[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
            pos += chunkLength;
            // Example: a 12-char packed string with a first length of 7 yields chars 0..6, reads
            // the char at 7 as the next length (say 4), takes 8..11, then pos reaches 12 and the
            // method returns count + 2.
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    private static String decode(final String chunk, final int seed) {
        final char[] charArray = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 3;
                    break;
                case 4:
                    key = 6;
                    break;
                case 5:
                    key = 18;
                    break;
                default:
                    key = 19;
                    break;
            }
            // Each char is XORed with seed XOR a key that cycles every 7 positions, so index 7
            // reuses the key of index 0; running the result through again with the same seed
            // restores the input.
            charArray[index] = (char) (charArray[index] ^ (seed ^ key));
            index++;
        } while (index < charArray.length);
        // Interned so equal results share one instance; fromNode still compares with equals.
        return new String(charArray).intern();
    }

    public Config() {
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(final Header header) {
        this.header = header;
    }

    public Body getBody() {
        return this.body;
    }

    public void setBody(final Body body) {
        this.body = body;
    }

    public Footer getFooter() {
        return this.footer;
    }

    public void setFooter(final Footer footer) {
        this.footer = footer;
    }

    public Sidebar getSidebar() {
        return this.sidebar;
    }

    public void setSidebar(final Sidebar sidebar) {
        this.sidebar = sidebar;
    }

    public static Config fromNode(final Node node) throws Exception {
        // Only an element whose local name matches names[6] is accepted; any other element throws
        // before a child is read.
        if (!node.getLocalName().equals(Config.names[6])) {
            throw new XmlException(Config.names[1]);
        }
        final Config config = new Config();
        final ArrayList list = new ArrayList();
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final String localName = childNodes.item(i).getLocalName();
            // Nodes without a local name, such as text between elements, are skipped.
            if (localName == null) {
                continue;
            }
            // Children with other names are ignored, and if a name appears twice, the later
            // child's result replaces the earlier one through the setter.
            if (localName.equals(Config.names[3])) {
                final Header header = Header.fromNode(childNodes.item(i));
                config.setHeader(header);
            } else if (localName.equals(Config.names[0])) {
                final Body body = Body.fromNode(childNodes.item(i));
                config.setBody(body);
            } else if (localName.equals(Config.names[2])) {
                final Footer footer = Footer.parse(childNodes.item(i));
                config.setFooter(footer);
            } else if (localName.equals(Config.names[4])) {
                config.setSidebar(Sidebar.fromNode(childNodes.item(i)));
            }
        }
        return config;
    }
}
