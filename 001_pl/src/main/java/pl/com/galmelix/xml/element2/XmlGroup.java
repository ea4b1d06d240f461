/*
 * Holds one header section and an ordered list of items for an XML element, and converts them
 * between a DOM node and bytes. At class load a static block decodes the element names and message
 * text into the labels array. parse walks a node's children and hands each one, by its local name,
 * to FormSection.parse or XmlItem.parse. serialize writes the start tag, the header bytes, each
 * item's bytes and the end tag through one XmlWriter. Both methods first read
 * BaseElement.getFlag(): a non-null value stops parsing before any child and ends serialization
 * after the first item.
 */
package pl.com.galmelix.xml.element2;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class XmlGroup extends XmlNodeHolder {

    private static final long serialVersionUID = -3621910850605219451L;
    
    public static final String tagName;
    private FormSection header = null;
    /**
     * The list is raw; addItem only accepts XmlItem, but the list returned by getItems accepts any
     * object, and getItemArray casts every element to XmlItem.
     */
    private ArrayList items = new ArrayList();
    
    private static final String[] labels;
    
    static {
        String[] decodedValues = new String[5];
        int labelCount = 0;
        
        String li = "";
        int ln = li.length();
        
        // The first chunk is 17 characters long. Each later chunk's length is read from the
        // character just after the previous chunk, so a packed string alternates one length
        // character with one chunk of data.
        char ha = (char) 17;
        int key = 69;
        boolean secondPart = false;
        int ti = -1;
        
        // decode the packed label strings, chunk by chunk
        while (true) {
            ti++;
            String ls = li.substring(ti, ti+ha);

            // decode chunk
            int index = 0;
            char[] data = ls.toCharArray();
            while (true) {
                char c = data[index];
                int xor;
                // Every character is XORed with both key and a mask picked by its position modulo
                // 7. For example, index 9 gives 9 % 7 = 2, so it uses mask 83 together with key
                // 69.
                switch (index % 7) {
                    case 0:
                        xor = 11;
                        break;
                    case 1:
                        xor = 72;
                        break;
                    case 2:
                        xor = 83;
                        break;
                    case 3:
                        xor = 75;
                        break;
                    case 4:
                        xor = 103;
                        break;
                    case 5:
                        xor = 10;
                        break;
                    default:
                        xor = 71;
                        break;
                }
                data[index] = (char) (c ^ key ^ xor);
                if (index+1 >= data.length) {
                    break;
                } else {
                    index++;
                }
            }

            // Chunks fill decodedValues in the order they are decoded across both packed strings,
            // so the fixed indices used later (0 to 4) depend on that order; only five slots
            // exist.
            decodedValues[labelCount++] = new String(data).intern();
            ti = ti+ha;
            if (ti < ln) {
                ha = li.charAt(ti);
                continue;
            }
            // Once the first packed string is used up, the loop restarts on a second string with
            // its own first-chunk length (46) and key (60); secondPart makes the loop end after
            // that second pass.
            if (secondPart) {
                break;
            }
            // continue with the second packed string and its key
            li = "";
            ln = li.length();
            ha = (char) 46;
            key = 60;
            secondPart = true;
            ti = -1;
        }
        
        labels = decodedValues;
        tagName = labels[2];
    }
    
    public ArrayList getItems() {
        return items;
    }

    public FormSection getHeader() {
        return header;
    }

    public void setHeader(FormSection header) {
        this.header = header;
    }

    public XmlItem[] getItemArray() {
        XmlItem[] arr = new XmlItem[items.size()];
        // Because the array passed in already has exactly items.size() slots, toArray fills and
        // returns that same array.
        arr = (XmlItem[])items.toArray(arr);
        return arr;
    }

    public void addItem(XmlItem item) {
        items.add(item);
    }

    /**
     * header must be set before this call, because its bytes are written unconditionally right
     * after the start tag. The expression code+"" passes the same text, or the string "null" when
     * code is null.
     */
    public byte[] serialize(String code, String encoding) {
        
        String ls = BaseElement.getFlag();
        
        XmlWriter x = new XmlWriter(code, encoding);
        
        x.startElement(labels[0], flag);
        x.append(header.encrypt(code+"", encoding));

        XmlItem[] ia = getItemArray();
        for (int i=0; i<ia.length; i++) {
            x.append(ia[i].serialize(code+"", encoding));
            if (ls != null) {
                // the closing element is not written in this mode
                return x.toByteArray();
            }
        }
        
        x.endElement(labels[2]);
        
        return x.toByteArray();
    }
    
    /**
     * The exception is thrown only when the node has no child nodes at all, and only after the
     * loop. A node with only whitespace text passes and yields no items and a null header.
     */
    public static XmlGroup parse(Node node) throws XmlException {
        String li = BaseElement.getFlag();
        
        XmlGroup group = new XmlGroup();
        group.setNode(node);
        
        NodeList nl = node.getChildNodes();
        
        for (int i=0; i<nl.getLength(); i++) {
            if (li != null) {
                break;
            }
            String name = nl.item(i).getLocalName();
            // Nodes without a local name, such as text nodes, are skipped.
            if (name == null) {
                continue;
            }
            if (name.equals(labels[4])) {
                XmlItem item = XmlItem.parse(nl.item(i));
                group.items.add(item);
            } else
                if (name.equals(labels[1])) {
                // If the node has several header children, the last one read replaces the earlier
                // ones.
                group.setHeader(FormSection.parse(nl.item(i)));
            }
        }
        
        if (nl.getLength() == 0) {
            throw new XmlException(labels[3]);
        }
        
        return group;
    }

}
