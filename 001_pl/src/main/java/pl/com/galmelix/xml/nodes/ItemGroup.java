/*
 * Converts a DOM element into an ItemGroup holding its matching child items, and writes the group
 * back out as XML bytes. fromNode keeps each child whose local name equals names[2], builds it
 * with Item.fromNode and stores the list in document order. serialize opens an element through
 * XmlWriter and appends each Item's serialized bytes. It then closes the element with tagName. The
 * names table is filled once, at class load, by decodeSection and decode from two packed sections,
 * each with its own seed.
 */
package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class ItemGroup extends XmlNodeHolder {
    private static final String[] names;
    public static final String tagName;
    private ArrayList<Item> items;

    static {
        final String[] array = new String[4];
        int n = 0;
        // The second section starts at the index this call returns; the two together fill at most
        // the 4 slots.
        n = decodeSection("", 14, 48, array, n);
        decodeSection("", 20, 74, array, n);
        names = array;
        // tagName is names[0], which serialize also writes as the closing tag.
        tagName = ItemGroup.names[0];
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
            // Past the first chunk, each chunk's length is read from the single char just before
            // it.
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
                    key = 26;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 72;
                    break;
                case 4:
                    key = 47;
                    break;
                case 5:
                    key = 104;
                    break;
                default:
                    key = 122;
                    break;
            }
            // Each char is XORed with seed XOR a key picked by index mod 7; positions 0 and 7
            // share a key, and repeating the step with the same seed restores the char.
            charArray[index] = (char) (charArray[index] ^ (seed ^ key));
            index++;
        } while (index < charArray.length);
        return new String(charArray).intern();
    }

    public ItemGroup() {
    }

    public ArrayList<Item> getItems() {
        return this.items;
    }

    public void setItems(final ArrayList<Item> items) {
        this.items = items;
    }

    public static ItemGroup fromNode(final Node node) throws Exception {
        // Only a missing local name is rejected here; the element's name itself is not checked
        // against any tag.
        if (node.getLocalName() == null) {
            throw new XmlException(ItemGroup.names[3]);
        }
        final ItemGroup itemGroup = new ItemGroup();
        final ArrayList<Item> items = new ArrayList<Item>();
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final String localName = childNodes.item(i).getLocalName();
            if (localName == null) {
                continue;
            }
            // Children with any other name, and nodes without a local name, add nothing, so the
            // result can be an empty but non-null list.
            if (!localName.equals(ItemGroup.names[2])) {
                continue;
            }
            final Node item = childNodes.item(i);
            items.add(Item.fromNode(item));
        }
        itemGroup.setItems(items);
        return itemGroup;
    }

    @Override
    public byte[] serialize(final String s, final String s2) {
        final XmlWriter xmlWriter = new XmlWriter(s, s2);
        xmlWriter.startElement(ItemGroup.names[1], flag);
        // A null items list, as left by the no-arg constructor when setItems is never called,
        // still produces the start and end element with nothing between them.
        if (this.items != null) {
            final Iterator<Item> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                xmlWriter.append(iterator.next().serialize(s, s2));
            }
        }
        // Closing with names[0] while opening with names[1] keeps each table entry's role fixed by
        // index.
        xmlWriter.endElement(ItemGroup.names[0]);
        return xmlWriter.toByteArray();
    }
}
