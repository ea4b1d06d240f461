package pl.com.galmelix.crypto.library.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in the password field of SigningDialog starts the operation. */
class PasswordKeyListener extends KeyAdapter {
	final SigningDialog dialog;

	PasswordKeyListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Passes null as the event, so onActionClicked must not rely on its argument.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			dialog.onActionClicked(null);
	}
}
