/*
 * Plain text XML element whose only data is the inherited content, written under a fixed name by
 * CipherBase.encode and read back by fromNode. fromNode accepts a node only when its local name
 * matches a table entry, then loads the base fields. When Environment.getMode() returns null, it
 * decodes the first child's text through NodeEncoder; otherwise, or with no child, the content is
 * left empty.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.base.CipherBase;

public class TextElement extends CipherBase {

	private static final String strings[];

	public static final String label;

	public byte[] encode(String pubId, String systemId) {
		return encode(strings[2], pubId, systemId);
	}

	/**
	 * Sets the content directly; the no-arg constructor leaves it for load or setContent.
	 */
	public TextElement(String type){
		this.content = type;
	}
	
	public TextElement() {
	}

	public static TextElement fromNode(Node n) throws XmlException {
		String baseURI = Environment.getMode();
		Node chField;

		if (n.getLocalName().equals(strings[1])) {
			TextElement element = new TextElement();
			element.load(n);
			chField = n.getChildNodes().item(0);
			if ( baseURI == null && chField != null) {
				element.setContent(NodeEncoder.decode(chField.getNodeValue()));
			} else {
				element.setContent("");
			}
			return element;
		} else {
			// A node with any other local name is rejected.
			throw new XmlException(strings[0]);
		}
	}

	// Unpacks the XOR-encoded string table.
	static {
		String[] decoded = new String[3];
		int[] mask = { 103, 119, 56, 101, 47, 56, 50 };
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 38;
		int key = 91;
		int pos = -1;

		while (true) {
			pos++;
			// Only a single part is read here, so the loop ends as soon as the position passes the
			// packed length.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;

		label = strings[1];
	}

}
