package pl.com.galmelix.xml.element2;

import java.net.URLEncoder;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;

/**
 * Wraps URL-encoded form element.
 *
 */
public class UrlEncodedForm extends BaseElement {

    /** This element tag name */
    public static final String tagName;

	/**
	 * Decoded string table.
	 */
	private static final String[] strings;
	
	/**
	 * Encrypts URL-encoded form element.
	 * @return Encrypted URL-encoded form element.
	 */
	public byte[] encrypt(String encryptedKey, String base64) {
		return encryptElement(strings[9], encryptedKey, base64);
	}

	/**
	 * Parses URL-encoded form element contained in given node.
	 * @param node Node containing URL-encoded form element.
	 * @return Parsed URL-encoded form element.
	 * @throws XmlException if the node has no child nodes or a child element cannot be parsed.
	 */
	public static UrlEncodedForm parse(Node node) throws XmlException {
		UrlEncodedForm urlEncodedForm = new UrlEncodedForm();
		urlEncodedForm.init(node);
		NodeList nodes = node.getChildNodes();
		
		// only the first matching child element is read
		for (int i = 0; i < nodes.getLength(); ++i) {
			String name = nodes.item(i).getLocalName();
			if (name == null) continue;
			if (name.equals(strings[11])) {
				try {
					Body3 body = Body3.parse(nodes.item(i));
					String content = body.getContent();
					// URL-encode the content and strip the listed sequences from it
					content = URLEncoder.encode(content, strings[0]);
					content = content.replaceAll(strings[6], "");
					content = content.replaceAll(strings[10], "");
					content = content.replaceAll(strings[5], "");
					content = content.replaceAll(strings[3], "");
					content = content.replaceAll(strings[2], "");   
					content = content.replaceAll(strings[7], "");

					body.setContent(content);
					urlEncodedForm.addBody(body);
				} catch (Exception e) {
					throw new XmlException(e.getMessage(), e);
				}
				break;
			} else if (name.equals(strings[1])) {
				urlEncodedForm.addAttachment(FileAttachment.parse(nodes.item(i)));
				break;
			}
		}
		
		// fail if the node has no child nodes
		if (nodes.getLength() == 0) throw new XmlException(strings[8]);
		return urlEncodedForm;
	}

	static {
		// decodes the string table from two length-prefixed chunk sequences
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 5;
		int position = -1;
		int key = 108;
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
			chunkLength = 3;
			position = -1;
			key = 87;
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
			case 0: mask = 46; break;
			case 1: mask = 51; break;
			case 2: mask = 90; break;
			case 3: mask = 69; break;
			case 4: mask = 43; break;
			case 5: mask = 9; break;
			default: mask = 58; break;
			} // switch
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
