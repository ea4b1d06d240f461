/*
 * Converts a DOM element holding a list of entries into an EntryList, and writes that list back
 * out as XML bytes. fromNode collects each child whose local name matches names[0] into a new
 * ArrayList through Entry.fromNode, keeping document order. serialize places the bytes from each
 * Entry's own serialize call between a start element and an end element written by an XmlWriter.
 * The names table is filled once, at class load, by decodeSection and decode, which XOR each chunk
 * of a packed string.
 */
package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class EntryList extends XmlNodeHolder {
    private static final String[] names;
    public static final String entryTag;
    private ArrayList<Entry> entries;

    static {
        final String[] array = new String[4];
        int n = 0;
        // The index returned by the first section is where the second begins; the total must fit
        // the 4 slots.
        n = decodeSection("", 11, 73, array, n);
        decodeSection("", 28, 59, array, n);
        names = array;
        // Read after names is assigned, so the table is complete.
        entryTag = EntryList.names[3];
    }

    /**
     * Decodes consecutive chunks of a packed string; every chunk is followed by the length of the next one.
     */
    private static int decodeSection(final String packed, int chunkLength, final int seed, final String[] target, int count) {
        int pos = 0;
        while (true) {
            target[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            // The char after each chunk holds the next chunk's length as its numeric value, so a
            // chunk can be at most 65535 chars.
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
                    key = 82;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 125;
                    break;
                case 4:
                    key = 71;
                    break;
                case 5:
                    key = 109;
                    break;
                default:
                    key = 121;
                    break;
            }
            // The key cycles through seven values by position and is combined with the section's
            // seed, so two sections with different seeds turn the same chars into different
            // results.
            charArray[index] = (char) (charArray[index] ^ (seed ^ key));
            index++;
        } while (index < charArray.length);
        return new String(charArray).intern();
    }

    public EntryList() {
    }

    public ArrayList<Entry> getEntries() {
        return this.entries;
    }

    public void setEntries(final ArrayList<Entry> entries) {
        this.entries = entries;
    }

    public static EntryList fromNode(final Node node) throws Exception {
        // A node with no local name is rejected; unlike Config, the element's own name is not
        // compared to a tag.
        if (node.getLocalName() == null) {
            throw new XmlException(EntryList.names[2]);
        }
        final EntryList list = new EntryList();
        final ArrayList<Entry> entries = new ArrayList<Entry>();
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final String localName = childNodes.item(i).getLocalName();
            if (localName == null) {
                continue;
            }
            // Only children named names[0] become entries and the rest are passed over, so an
            // element with no matching children yields an empty, non-null list.
            if (!localName.equals(EntryList.names[0])) {
                continue;
            }
            entries.add(Entry.fromNode(childNodes.item(i)));
        }
        list.setEntries(entries);
        return list;
    }

    @Override
    public byte[] serialize(final String s, final String s2) {
        final XmlWriter xmlWriter = new XmlWriter(s, s2);
        // flag is not declared here, so it is the value inherited from XmlNodeHolder.
        xmlWriter.startElement(EntryList.names[1], flag);
        final Iterator<Entry> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            // Each entry is serialized with the same two arguments, and its bytes are appended in
            // list order.
            xmlWriter.append(iterator.next().serialize(s, s2));
        }
        xmlWriter.endElement(EntryList.names[3]);
        return xmlWriter.toByteArray();
    }
}
