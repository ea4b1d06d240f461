/*
 * Wraps a text-valued XML element handled through CipherBase: parse checks the node's local name
 * against label, keeps the node and decodes its first child's text as the value, and encode passes
 * the value to encodeValue. The static block fills the string table that supplies both names and
 * the error text.
 */
package pl.com.galmelix.xml.element;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.base.CipherBase;

public class Note extends CipherBase {
	public static final String label;

	public byte[] encode(String prefix, String xmlns) {
		// Writes under a different table entry from the one parse matches against, which is label.
		return encodeValue(strings[2], prefix, xmlns);
	}

	public static Note parse(Node n) throws XmlException {
		if (n.getLocalName().equals(strings[0])) {
			Note i = new Note();
			i.setNode(n);
			i.setValue(NodeEncoder.decode(n.getChildNodes().item(0)
					.getNodeValue()));
			return i;
		} else {
			// Any other element name is rejected rather than parsed.
			throw new XmlException(strings[1]);
		}

	}

	private static final String[] strings;

	// decodes the obfuscated string table
	static {
		String[] s = new String[3];
		int i = 0;
		String d = "";
		int k = d.length();
		int r = 19;
		int p = -1;
		int mask = 2;
		while (true) {
			p++;
			char[] c = d.substring(p, p + r).toCharArray();
			int off = 0, n = c.length;
			do {
				switch (off % 7) {
				case 0:
					c[off] = (char) (c[off] ^ (mask ^ 124));
					break;
				case 1:
					c[off] = (char) (c[off] ^ (mask ^ 111));
					break;
				case 2:
					c[off] = (char) (c[off] ^ (mask ^ 104));
					break;
				case 3:
					c[off] = (char) (c[off] ^ (mask ^ 71));
					break;
				case 4:
					c[off] = (char) (c[off] ^ (mask ^ 17));
					break;
				case 5:
					c[off] = (char) (c[off] ^ (mask ^ 90));
					break;
				default:
					c[off] = (char) (c[off] ^ (mask ^ 64));
					break;
				}
				off++;
			} while (off < n);
			s[i++] = new String(c).intern();
			p = p + r;
			if (p >= k)
				break;
			r = d.charAt(p);
		}
		strings = s;
		label = strings[0];

	}

}
