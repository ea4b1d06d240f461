package pl.com.galmelix.crypto.library.gui;

import javax.swing.JFrame;

/**
 * Invisible frame owning an operation dialog started on its own: it keeps the dialog
 * above other windows until the dialog opens, and goes away when the dialog is hidden.
 */
public class ParentFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public ParentFrame() {
		// Must come before the frame becomes displayable, or Swing throws
		// IllegalComponentStateException.
		setUndecorated(true);
		setAlwaysOnTop(true);
		setLocationRelativeTo(null);
	}
}
