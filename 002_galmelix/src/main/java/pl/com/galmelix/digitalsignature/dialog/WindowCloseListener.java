/*
 * Sends the window-closing event to cancelOnClose of the KeyCertSelectionDialog given at
 * construction; other window events are ignored.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing KeyCertSelectionDialog. */
class WindowCloseListener extends WindowAdapter {
	final KeyCertSelectionDialog dialog;

	WindowCloseListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancelOnClose(e);
	}
}
