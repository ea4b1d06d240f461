/*
 * Base for data elements: a static block XOR-unpacks two strings into a lookup table, and encrypt
 * serializes the element through CipherBase.encryptElement under the first of them.
 */
package pl.com.galmelix.xml.element2;

import pl.com.galmelix.xml.base.CipherBase;

public abstract class AbstractDataElement extends CipherBase {
    
	private static final String[] DECODED_STRINGS = new String[2];

	public static final String ELEMENT_NAME;

	static {
		// Slots 0 and 1 must be filled before ELEMENT_NAME reads slot 1; swapping these two lines
		// would leave ELEMENT_NAME null.
		unpack("", '\f', 110, new int[] {124, 97, 90, 20, 59, 46, 63}, DECODED_STRINGS, 0);
		ELEMENT_NAME = DECODED_STRINGS[1];
	}
	
    public AbstractDataElement() {
        super();
    }
    
    public byte[] encrypt(String inEncoding, String xmlEncoding){
    	// Uses slot 0 as the element name, while ELEMENT_NAME publishes slot 1.
    	return encryptElement(DECODED_STRINGS[0], inEncoding, xmlEncoding);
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
            // Starting at -1 lets this increment land on 0 first and later step past each length
            // character.
            pos++;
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
            chunk = packed.charAt(pos);
        }
    }
}
