/*
 * Holds an ordered list of TextElement3 entries for one XML element. At class load the element
 * names and error texts are decoded into labels. parse collects every child whose local name
 * equals labels[1] through TextElement3.parse, and serialize writes the start tag, each entry's
 * toBytes output and the end tag through an XmlWriter. Both methods read BaseElement.getFlag()
 * first; when it is non-null, parse keeps no entries and serialize stops after the first entry.
 */
package pl.com.galmelix.xml.element2;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class XmlList extends XmlNodeHolder {
    
    public static final String tagName;
    /**
     * setEntries stores the caller's list itself, so later addEntry calls change that same list.
     */
    protected ArrayList<TextElement3> entries = new ArrayList<TextElement3>();
    
    private static final String[] labels;
    
    static {
        String[] decodedValues = new String[5];
        int labelCount = 0;
        
        String li = "";
        int ln = li.length();
        
        // The first chunk is 41 characters long, and later lengths come from the character that
        // follows each chunk. Key 75 decodes the first packed string and key 25 the second.
        char ha = (char) 41;
        int key = 75;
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
                // The masks repeat every seven positions; for example, index 8 gives 8 % 7 = 1 and
                // uses mask 81 together with the current key.
                switch (index % 7) {
                    case 0:
                        xor = 19;
                        break;
                    case 1:
                        xor = 81;
                        break;
                    case 2:
                        xor = 56;
                        break;
                    case 3:
                        xor = 85;
                        break;
                    case 4:
                        xor = 114;
                        break;
                    case 5:
                        xor = 89;
                        break;
                    default:
                        xor = 3;
                        break;
                }
                data[index] = (char) (c ^ key ^ xor);
                if (index+1 >= data.length) {
                    break;
                } else {
                    index++;
                }
            }

            // The five slots are filled in decoding order; slot 3 becomes tagName.
            decodedValues[labelCount++] = new String(data).intern();
            ti = ti+ha;
            if (ti < ln) {
                ha = li.charAt(ti);
                continue;
            }
            if (secondPart) {
                break;
            }
            // continue with the second packed string and its key
            li = "";
            ln = li.length();
            ha = (char) 12;
            key = 25;
            secondPart = true;
            ti = -1;
        }
        
        labels = decodedValues;
        tagName = labels[3];
    }
    
    public ArrayList<TextElement3> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<TextElement3> entries) {
        this.entries = entries;
    }

    public void addEntry(TextElement3 entry) {
        entries.add(entry);
    }

    public byte[] serialize(String code, String encoding) {
        
        String ls = BaseElement.getFlag();
        
        XmlWriter x = new XmlWriter(code, encoding);
        
        x.startElement(labels[2], flag);
        
        // With no entries, only the start and end tags are written.
        for (int i=0; i<entries.size(); i++) {
            x.append(entries.get(i).toBytes(code+"", encoding));
            if (ls != null) {
                // the closing element is not written in this mode
                return x.toByteArray();
            }
        }
        
        x.endElement(labels[3]);
        
        return x.toByteArray();
    }
    
    public static XmlList parse(Node node) throws XmlException {
        String li = BaseElement.getFlag();
        
        XmlList list = new XmlList();
        list.setNode(node);
        
        NodeList nl = node.getChildNodes();
        
        for (int i=0; i<nl.getLength(); i++) {
            if (li != null) {
                break;
            }
            String name = nl.item(i).getLocalName();
            if (name != null && name.equals(labels[1])) {
                TextElement3 entry = TextElement3.parse(nl.item(i));
                list.entries.add(entry);
            }
        }
                
        // This check comes before the empty-node check, so when the flag is null and the node has
        // no children, the labels[4] error is thrown. The labels[0] error can only be reached when
        // the flag is non-null and the node has no children.
        if (li == null && list.entries.size() == 0) {
            throw new XmlException(labels[4]);
        }
        
        if (nl.getLength() == 0) {
            throw new XmlException(labels[0]);
        }
        
        return list;
    }

}
