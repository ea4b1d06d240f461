/*
 * Wraps a single text value for one XML leaf element. Four labels are decoded at class load. parse
 * accepts only a node whose local name equals labels[3] and stores its first child's encoded
 * content as the value. serialize writes that value between start and end tags through an
 * XmlWriter, or falls back to serializeEmpty.
 */
package pl.com.galmelix.xml.element2;

import java.io.UnsupportedEncodingException;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;
import pl.com.galmelix.xml.XmlWriter;

public class XmlText extends XmlLeafNode {
    
    public static final String tagName;
    private String value;
    
    private static final String[] labels;
    
    static {
        String[] decodedValues = new String[4];
        int labelCount = 0;
        
        String li = "";
        int ln = li.length();
        
        // The first chunk is 16 characters long, and each later length is read from the character
        // after the previous chunk. Key 63 applies to the first packed string and key 47 to the
        // second.
        char ha = (char) 16;
        int key = 63;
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
                // The masks cycle with period 7; for example, index 10 gives 10 % 7 = 3, so mask
                // 126 is combined with the current key.
                switch (index % 7) {
                    case 0:
                        xor = 65;
                        break;
                    case 1:
                        xor = 124;
                        break;
                    case 2:
                        xor = 42;
                        break;
                    case 3:
                        xor = 126;
                        break;
                    case 4:
                        xor = 51;
                        break;
                    case 5:
                        xor = 64;
                        break;
                    default:
                        xor = 37;
                        break;
                }
                data[index] = (char) (c ^ key ^ xor);
                if (index+1 >= data.length) {
                    break;
                } else {
                    index++;
                }
            }

            // Only four slots exist; slots 1, 2 and 3 serve as the charset name, the parse error
            // text and the tag name.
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
            ha = (char) 45;
            key = 47;
            secondPart = true;
            ti = -1;
        }
        
        labels = decodedValues;
        tagName = labels[3];
    }
    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte[] serialize(String code, String encoding) {
        
        String ls = BaseElement.getFlag();
        
        // Both conditions must hold. A freshly built XmlText whose setValue was never called, or
        // any call made while the flag is non-null, produces serializeEmpty output instead.
        if (ls == null && value != null) {            
            XmlWriter x = new XmlWriter(code, encoding);
            
            x.startElement(labels[0], flag);
                        
            x.writeText(value);
            
            x.endElement(labels[3]);
            return x.toByteArray();
        } else {
            return serializeEmpty();
        }
    }
    
    public static XmlText parse(Node node) throws XmlException {
        
        // A node with a different local name is not returned as null; it raises an XmlException
        // carrying labels[2].
        if (node.getLocalName().equals(labels[3])) {

            XmlText text = new XmlText();
            text.setNode(node);
            
            // Only the first child is read. A node with no children gives an XmlText whose value
            // stays null, which serialize then writes in the empty form.
            Node val = node.getChildNodes().item(0);
            if (val != null) {
                String s;
                try {
                    // labels[1] serves as the charset name for turning the encoded bytes into
                    // text; if the JVM does not support it, the platform default charset is used
                    // instead.
                    s = new String(NodeEncoder.encode(val, true), labels[1]);
                } catch (UnsupportedEncodingException e) {
                    s = new String(NodeEncoder.encode(val, true));
                }
                text.setValue(s);
            }
            
            return text;
        }
        
        throw new XmlException(labels[2]);
    }

}
