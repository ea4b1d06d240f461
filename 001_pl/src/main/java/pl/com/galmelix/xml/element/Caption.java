/*
 * Wraps a single text-valued XML element read and written through CipherBase. parse accepts a DOM
 * node only when its local name matches a table entry, keeps the node and decodes its first
 * child's text as the value. encode hands that value back to encodeValue under the label name, and
 * the static block fills the table before either runs.
 */
package pl.com.galmelix.xml.element;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.base.CipherBase;

public class Caption extends CipherBase {
	public static final String label;

	/**
	 * Writes the element under the same table entry that is exposed as label.
	 */
	public byte[] encode(String prefix, String xmlns) {
		return encodeValue(strings[0], prefix, xmlns);
	}

	public static Caption parse(Node n) throws XmlException {
		if (n.getLocalName().equals(strings[1])) {
			Caption i = new Caption();
			i.setNode(n);
			// Only the first child node is read, so the element must hold its text as one leading
			// node.
			i.setValue(NodeEncoder.decode(n.getChildNodes().item(0)
					.getNodeValue()));
			return i;
		} else {
			throw new XmlException(strings[2]);
		}

	}

	private static final String[] strings;

	// decodes the obfuscated string table
	static {
		String[] s = new String[3];
		int i = 0;
		String d = "";
		int k = d.length();
		int r = 18;
		int p = -1;
		int mask = 45;
		while (true) {
			p++;
			char[] c = d.substring(p, p + r).toCharArray();
			int off = 0, n = c.length;
			do {
				switch (off % 7) {
				case 0:
					c[off] = (char) (c[off] ^ (mask ^ 61));
					break;
				case 1:
					c[off] = (char) (c[off] ^ (mask ^ 103));
					break;
				case 2:
					c[off] = (char) (c[off] ^ (mask ^ 39));
					break;
				case 3:
					c[off] = (char) (c[off] ^ (mask ^ 73));
					break;
				case 4:
					c[off] = (char) (c[off] ^ (mask ^ 16));
					break;
				case 5:
					c[off] = (char) (c[off] ^ (mask ^ 21));
					break;
				default:
					c[off] = (char) (c[off] ^ (mask ^ 27));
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
