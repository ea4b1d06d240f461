/*
 * Turns a DOM element into a CipherBase value holder whose value is the decoded text of its first
 * child, and encodes that value under a fixed algorithm name. The static initializer builds the
 * string table once, so ALGORITHM and the expected element name exist before parse or encode runs.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;
import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.base.CipherBase;

public class ValueElement2 extends CipherBase {
	
	public static final String ALGORITHM;
	private static final String[] names;

	static {
		// decode the packed string table
		String[] table = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = ',';
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 28;
					break;
				case 1: mask = 118;
					break;
				case 2: mask = 76;
					break;
				case 3: mask = 120;
					break;
				case 4: mask = 83;
					break;
				case 5: mask = 41;
					break;
				default: mask = 80;
					break;
				}
				// Each character is XORed with 4 combined with one of seven masks, picked by its
				// index modulo 7.
				chars[index] = (char) (chars[index] ^ (4 ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= packedLength)
				break;
			// The character after each chunk gives the next chunk's length.
			chunkLength = packed.charAt(position);
		}
		names = table;
		ALGORITHM = names[2];
	}
	
	public ValueElement2() {}

	public ValueElement2(String value) {
		this.value = value;
	}
	
	public byte[] encode(String entity, String secret) {
		return encode(ALGORITHM, entity, secret);
	}
	
	public static ValueElement2 parse(Node node) throws XmlException {
		
		ValueElement2 element;

		Node node2 = null;
		String errorMessage = null;
		String cvalue;
		
		errorMessage = Environment.getState();
		
		// Any other local name throws, with the first table entry as the message.
		if (node.getLocalName().equals(names[1])) {
			
			element = new ValueElement2();
			element.load(node);
			
			node2 = node.getChildNodes().item(0);
			
			if (errorMessage != null || node2 != null) {
				cvalue =  NodeEncoder.decode(node2.getNodeValue());
				element.setValue(cvalue);
			}
			// This check runs after decoding, so a pending state message or a missing child leaves
			// the value null.
			if (errorMessage != null || node2 == null) {
				element.setValue(null);
			}
			
		} else {
			throw new XmlException(names[0]);
		}
		
		return element;
	}
	
}
