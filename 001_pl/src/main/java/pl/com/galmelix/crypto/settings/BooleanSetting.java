/*
 * Holds one boolean, false by default, that can be read from an XML node by decoding the value of
 * the node's first child through NodeEncoder and parsing it. The public TAG string is built when
 * the class loads, by XOR-decoding a packed literal.
 */
package pl.com.galmelix.crypto.settings;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;

public class BooleanSetting {
	private boolean value;

	public BooleanSetting() {
		this.value = false;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public static BooleanSetting parse(Node node) throws XmlException {
		BooleanSetting result = null;
		Node child;

		result = new BooleanSetting();
		// Only the first child is read. Boolean.parseBoolean gives true just for a
		// case-insensitive "true" and false for any other text, null included.
		child = node.getChildNodes().item(0);
		result.setValue(Boolean.parseBoolean(NodeEncoder.decode(child.getNodeValue())));

		return result;
	}

	public final static String TAG;

	static {
		TAG = decode("", 7);
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with key ^ mask(index), where the mask repeats every seven
			// positions (index % 7).
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 75;
		case 1:
			return 10;
		case 2:
			return 96;
		case 3:
			return 74;
		case 4:
			return 73;
		case 5:
			return 25;
		default:
			return 120;
		}
	}

}
