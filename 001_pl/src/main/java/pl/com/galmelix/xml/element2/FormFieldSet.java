package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;

/**
 * Wraps form field set element.
 *
 */
public class FormFieldSet extends BaseElement {

    /** This element tag name */
    public static final String tagName;

	/**
	 * Decoded string table.
	 */
	private static final String[] strings;
	
	/**
	 * Encrypts form field set element returning byte table.
	 * @return Encrypted form field set element.
	 */
	public byte[] encrypt(String encryptedKey, String base64) {
		return encryptElement(strings[3], encryptedKey, base64);
	}
	
	/**
	 * Parses form field set element contained in given node.
	 * @param node Node containing form field set element.
	 * @return Parsed form field set element.
	 * @throws XmlException if the node has no child nodes or a child element cannot be parsed.
	 */
	public static FormFieldSet parse(Node node) throws XmlException {
		FormFieldSet formFieldSet = new FormFieldSet();
		formFieldSet.init(node);
		NodeList nodes = node.getChildNodes();
		
		// only the first matching child element is read
		for (int i = 0; i < nodes.getLength(); ++i) {
			String name = nodes.item(i).getLocalName(); 
			if (name == null) continue;
			if (name.equals(strings[0])) {
 					formFieldSet.addBody(Body3.parse(nodes.item(i)));
 					break;
			} else if (name.equals(strings[1])) {
 					formFieldSet.addAttachment(FileAttachment.parse(nodes.item(i)));
 					break;
			}
		}
			
		// fail if the node has no child nodes
		if (nodes.getLength() == 0) throw new XmlException(strings[4]);
		return formFieldSet;
	}
	
	static {
		// decodes the string table from two length-prefixed chunk sequences
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 3;
		int position = -1;
		int key = 71;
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
			chunkLength = 17;
			position = -1;
			key = 27;
			secondPart = true;
		}
		strings = decoded;
		tagName = strings[2];
	} // static
	
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0: mask = 22; break;
			case 1: mask = 55; break;
			case 2: mask = 123; break;
			case 3: mask = 102; break;
			case 4: mask = 70; break;
			case 5: mask = 124; break;
			default: mask = 71; break;
			} // switch
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
