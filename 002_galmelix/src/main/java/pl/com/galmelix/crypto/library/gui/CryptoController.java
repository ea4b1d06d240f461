package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galmelix.crypto.library.gui.controller.DialogController;

/**
 * Passes what the user asks to the controller: the action button of SigningDialog, and the
 * steps of SignVerifyDialog, which go to the controller in charge.
 */
class CryptoController implements ActionListener {

	/** The controller in charge of SignVerifyDialog. */
	static DialogController current;

	final SigningDialog dialog;

	CryptoController(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This instance path serves SigningDialog only; the static entries go to current.
		dialog.onActionClicked(e);
	}

	/**
	 * Static, so one controller serves every SignVerifyDialog in the JVM, whichever dialog raised
	 * the event.
	 */
	static void selectMode(String input, String output, int mode) {
		// Each entry does nothing while no controller is set, so early events are dropped.
		if (current != null)
			current.switchMode(input, output, mode);
	}

	static void cancel() {
		if (current != null)
			current.cancel();
	}

	static void next() {
		if (current != null)
			current.next();
	}

	static void previous() {
		if (current != null)
			current.previous();
	}

	static void finish() {
		if (current != null)
			current.showResult();
	}

	static void handleFirstLabelClick() {
		if (current != null)
			current.selectFirstCert();
	}

	static void handleSecondLabelClick() {
		if (current != null)
			current.selectSecondCert();
	}
}
