/*
 * Shows each certificate node of a Swing tree as text built around the certificate's basic
 * subject, with a 16-pixel icon chosen by certificate type. The rendering method first lets the
 * default renderer apply selection, focus and colours, then replaces the text and icons. The text
 * fragments come from a static table filled once when the class loads. Nodes that carry anything
 * other than a CertificateInfoWrapper are rejected with an exception.
 */
package pl.com.galmelix.digitalsignature.util;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;

/**
 * Custom renderer for rendering Certificates in Certificates tree.
 */
public class CertificateTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 2856250994249451999L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(
	 * javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int,
	 * boolean)
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// Calling super first keeps the default selection and focus handling; the text and icons
		// set below override what it chose.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);
		// The cast assumes the tree model holds DefaultMutableTreeNode values; any other node type
		// fails with ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		if (node.getUserObject() instanceof CertificateInfoWrapper) {
			CertificateInfoWrapper w = (CertificateInfoWrapper) node
					.getUserObject();
			StringBuffer buf = new StringBuffer();
			// Table entries are appended in the order 1, 2, subject, 0, 3, so reordering the table
			// changes the shown text.
			buf.append(labels[1]);
			buf.append(labels[2]);
			buf.append(w.getBasicSubject());
			buf.append(labels[0]);
			buf.append(labels[3]);
			setText(buf.toString());
			setIcon(CertificateViews.getCertificateIconWithSize(w.getCertType(), 16));
			// Reusing the normal icon means a disabled tree still shows the certificate-type image
			// instead of a derived greyed one.
			setDisabledIcon(getIcon());
		} else {
			// A null user object or any other type ends rendering here, so every node in this tree
			// must carry a wrapper.
			throw new IllegalArgumentException();
		}
		// The same renderer instance is returned and reused for every cell.
		return this;
	}

	/**
	 * Four text fragments, filled by the static block below and read only by the rendering method.
	 */
	private static final String[] labels;

	// decodes the string table: chunks of the first string with seed 26,
	// then chunks of the second string with seed 116
	static {
		String[] strings = new String[4];
		int n = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = 4;
		int pos = -1;
		decoding: while (true) {
			int seed = 26;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				switch (mode) {
				case 0:
					strings[n++] = new String(decode(chunk, seed)).intern();
					// The character just after a chunk gives the next chunk's length, and the
					// pos++ at the loop top skips over it.
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;	// switch
					}
					labels = strings;
					break decoding;
				default:
					strings[n++] = new String(decode(chunk, seed)).intern();
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue decoding;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = 3;
					pos = -1;
					break;	// switch
				}	// switch
				seed = 116;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}

	/**
	 * Each character is XORed with the seed combined with one of seven constants picked by index
	 * mod 7, e.g. index 8 gives 8 % 7 = 1, so the key is seed ^ 29. The string itself is untouched
	 * because toCharArray returns a new array.
	 */
	private static char[] decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int charCount = chars.length;
		// the first character is always decoded
		for (int i = 0; i == 0 || i < charCount; i++) {
			char ch = chars[i];
			switch (i % 7) {
			case 0:
				chars[i] = (char) (ch ^ (seed ^ 116));
				break;
			case 1:
				chars[i] = (char) (ch ^ (seed ^ 29));
				break;
			case 2:
				chars[i] = (char) (ch ^ (seed ^ 51));
				break;
			case 3:
				chars[i] = (char) (ch ^ (seed ^ 19));
				break;
			case 4:
				chars[i] = (char) (ch ^ (seed ^ 83));
				break;
			case 5:
				chars[i] = (char) (ch ^ (seed ^ 7));
				break;
			default:
				chars[i] = (char) (ch ^ (seed ^ 51));
				break;
			}
		}
		return chars;
	}
}
