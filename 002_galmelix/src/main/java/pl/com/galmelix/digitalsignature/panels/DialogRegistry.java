package pl.com.galmelix.digitalsignature.panels;

import pl.com.galmelix.digitalsignature.dialog.BaseDialog;

/** Dialogs the panels of this package keep; the panels take their full paths while it is set. */
final class DialogRegistry {

	/**
	 * Starts as an empty array; arrays are stored and returned as given.
	 */
	private static BaseDialog[] dialogs = new BaseDialog[0];

	private DialogRegistry() {
	}

	static void setDialogs(BaseDialog[] newDialogs) {
		dialogs = newDialogs;
	}

	static BaseDialog[] getDialogs() {
		return dialogs;
	}
}
