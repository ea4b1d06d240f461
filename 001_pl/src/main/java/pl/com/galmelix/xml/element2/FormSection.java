package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;

/**
 * Wraps form section element.
 *
 */
public class FormSection extends BaseElement {

    /** This element tag name */
    public static final String tagName;

	/**
	 * Decoded string table.
	 */
	private static final String[] strings;
	
	/**
	 * Encrypts form section element.
	 * @return Encrypted form section element.
	 */
	public byte[] encrypt(String encryptedKey, String base64) {
		return encryptElement(strings[3], encryptedKey, base64);
	}
	
	/**
	 * Parses form section element contained in given node.
	 * @param node Node containing form section element.
	 * @return Parsed form section element.
	 * @throws XmlException if the node has no child nodes or a child element cannot be parsed.
	 */
	public static FormSection parse(Node node) throws XmlException {
		FormSection formSection = new FormSection();
		formSection.init(node);
		NodeList nodes = node.getChildNodes();
		
		// only the first matching child element is read
		for (int i = 0; i < nodes.getLength(); ++i) {
			String name = nodes.item(i).getLocalName(); 
			if (name == null) continue;
			if (name.equals(strings[1])) {
				formSection.addBody(Body3.parse(nodes.item(i)));
				break;
			} else if (name.equals(strings[0])) {
				formSection.addAttachment(FileAttachment.parse(nodes.item(i)));
				break;
			}
		}
		
		// fail if the node has no child nodes
		if (nodes.getLength() == 0) throw new XmlException(strings[2]);
		return formSection;
	}
	
	static {
		// decodes the string table from two length-prefixed chunk sequences
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 12;
		int position = -1;
		int key = 62;
		boolean secondPart = false;
		while (true) {
			position++;
			String chunk = data.substring(position, position + chunkLength);
			decoded[count++] = decode(chunk, key);
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = data.length();
			chunkLength = 18;
			position = -1;
			key = 64;
			secondPart = true;
		}
		strings = decoded;
		tagName = strings[4];
	} // static
	
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0: mask = 40; break;
			case 1: mask = 99; break;
			case 2: mask = 66; break;
			case 3: mask = 43; break;
			case 4: mask = 67; break;
			case 5: mask = 95; break;
			default: mask = 115; break;
			} // switch
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
