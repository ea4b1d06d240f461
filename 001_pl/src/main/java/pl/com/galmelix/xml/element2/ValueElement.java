/*
 * Text value element: parse accepts only a node with the expected local name, fills it via
 * readNode and, when Environment.getMode() is null, stores the decoded first child text; encrypt
 * serializes it under ELEMENT_NAME.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.base.CipherBase;

public class ValueElement extends CipherBase {
    
    private static final String[] DECODED_STRINGS = new String[3];
    public static final String ELEMENT_NAME;

    static {
        unpack("", '\f', 42, new int[] {115, 71, 53, 115, 100, 103, 59}, DECODED_STRINGS, 0);
        ELEMENT_NAME = DECODED_STRINGS[0];
    }

    public ValueElement() {
        super();
    }
    
    public byte[] encrypt(String inEncoding, String xmlEncoding){
    	return encryptElement(ELEMENT_NAME, inEncoding, xmlEncoding);
    }
    
    public static ValueElement parse(Node node) throws Exception {
    	String xmlEncoding = Environment.getMode();
      // The accepted name is slot 1 of the table, while encrypt writes slot 0.
      if (node.getLocalName().equals(DECODED_STRINGS[1])) {
        ValueElement e = new ValueElement();
        e.readNode(node);
        Node n = node.getChildNodes().item(0);
        // With a mode set or no child node, the value is empty rather than null.
        if (null == xmlEncoding && n != null) {
  		  e.setValue(NodeEncoder.decode(n.getNodeValue()));
  		  return e;
  	    }
        e.setValue("");
    				
        return e;
      } else {
        throw new Exception(DECODED_STRINGS[2]);
      }
    }    

    /**
     * Unpacks length-prefixed, XOR-masked strings into {@code out} starting at {@code index}.
     * Returns the next free index.
     */
    private static int unpack(String packed, char firstLength, int seed, int[] mask, String[] out, int index) {
        int length = packed.length();
        char chunk = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            // Each chunk is XORed position by position; with a chunk of 12 (firstLength '\f'),
            // chars 0..11 use mask indexes 0..6 and then 0..4.
            char[] chars = packed.substring(pos, pos + chunk).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (seed ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            out[index++] = new String(chars).intern();
            pos += chunk;
            if (pos >= length) {
                return index;
            }
            // The char after a chunk gives the next chunk's length; the pos++ at the loop top
            // skips it.
            chunk = packed.charAt(pos);
        }
    }
}
