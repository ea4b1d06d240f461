package pl.com.galmelix.crypto.library.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing SigningDialog: it goes away unless an operation is running, which the controller then cancels. */
class WindowCloseListener extends WindowAdapter {
	final SigningDialog dialog;

	WindowCloseListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// While busy the window stays open and this close request is dropped.
		if (!dialog.isBusy())
			dialog.dispose();
	}
}
