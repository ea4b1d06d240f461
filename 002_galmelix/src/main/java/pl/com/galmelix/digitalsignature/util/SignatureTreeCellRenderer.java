/*
 * Shows the nodes of a signature tree as new opaque JLabels. Files appear by name and strings as
 * they are, both with a document icon, and signatures appear by certificate subject with a
 * signature icon. The two icons are loaded once per renderer, from names held in a static table
 * decoded at class load. Because the returned label is not the renderer itself, the label's
 * colours are set by hand from the default renderer's selection colours.
 */
package pl.com.galmelix.digitalsignature.util;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;

/**
 * Custom renderer for rendering Signatures in Signatures tree.
 */
public class SignatureTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = -4985344769638620889L;
	/**
	 * Shared by File and String nodes; signIcon is used only for SignatureWrapper nodes.
	 */
	private Icon docIcon;
	private Icon signIcon;

	/**
	 * Constructor creates renderer and loads icons.
	 */
	public SignatureTreeCellRenderer() {
		// Loading in the constructor means each renderer loads its icons once rather than on every
		// cell paint.
		docIcon = new ImageIcon(IconLoader.getImage(labels[0]));
		signIcon = new ImageIcon((IconLoader.getImage(labels[1])));
	}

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
		// Unlike the certificate renderer, super is never called here; everything displayed comes
		// from this fresh label.
		JLabel lb;
		// color stays null, so the ternaries below always fall back to the renderer's selection or
		// non-selection colours.
		Color color = null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		if (node.getUserObject() instanceof File) {
			File file = (File) node.getUserObject();
			lb = new JLabel(file.getName(), docIcon,
					SwingConstants.LEFT);
		} else if (node.getUserObject() instanceof SignatureWrapper) {
			SignatureWrapper sig = (SignatureWrapper) node.getUserObject();
			lb = new JLabel(sig.getCertificateSubject(), signIcon,
					SwingConstants.LEFT);
		} else if (node.getUserObject() instanceof String) {
			String s = (String) node.getUserObject();
			lb = new JLabel(s, docIcon, SwingConstants.LEFT);
		} else {
			// Reached when the user object is none of the above; a null object yields a label with
			// no text, while any other type fails the String cast.
			lb = new JLabel((String) node.getUserObject(), SwingConstants.LEFT);
		}
		// JLabel is non-opaque by default, so without this the background colours set below would
		// not be painted.
		lb.setOpaque(true);
		if (sel) {
			lb.setForeground(color != null ? color
					: getTextSelectionColor());
			lb.setBackground(getBackgroundSelectionColor());
		} else {
			lb.setForeground(color != null ? color
					: getTextNonSelectionColor());
			lb.setBackground(getBackgroundNonSelectionColor());
		}
		return lb;
	}
	

	/**
	 * Holds the two icon names read by the constructor: index 0 for documents, index 1 for
	 * signatures.
	 */
	private static final String[] labels;

	// decodes the string table chunk by chunk with seed 8
	static {
		String[] strings = new String[2];
		int n = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = 15;
		int pos = -1;
		while (true) {
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int seed = 8;
			char[] chars = chunk.toCharArray();
			int charCount = chars.length;
			// the first character is always decoded
			for (int i = 0; i == 0 || i < charCount; i++) {
				char ch = chars[i];
				switch (i % 7) {
				case 0:
					// With seed 8 the position keys are fixed; for example index 0 uses 8 ^ 62 =
					// 54.
					chars[i] = (char) (ch ^ (seed ^ 62));
					break;
				case 1:
					chars[i] = (char) (ch ^ (seed ^ 95));
					break;
				case 2:
					chars[i] = (char) (ch ^ (seed ^ 51));
					break;
				case 3:
					chars[i] = (char) (ch ^ (seed ^ 107));
					break;
				case 4:
					chars[i] = (char) (ch ^ (seed ^ 13));
					break;
				case 5:
					chars[i] = (char) (ch ^ (seed ^ 81));
					break;
				default:
					chars[i] = (char) (ch ^ (seed ^ 119));
					break;
				}
			}
			strings[n++] = new String(chars).intern();
			// The character after each chunk is the next chunk's length; the pos++ at the loop top
			// skips it before the next substring.
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
			} else {
				// The array has two slots, so the table must hold exactly two chunks; a third
				// would overflow it.
				labels = strings;
				break;
			}
		}
	}
}
