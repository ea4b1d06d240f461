/*
 * Closing the window calls PinDialog.cancel as the Cancel button does, passing a null event rather
 * than the closing event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing PinDialog cancels it. */
class WindowCloseListener extends WindowAdapter {
	final PinDialog dialog;

	WindowCloseListener(PinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		PinDialog.cancel(dialog, null);
	}
}
