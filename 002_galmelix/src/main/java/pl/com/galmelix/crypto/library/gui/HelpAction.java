package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

/** F1 in a sign dialog: opens the help file of the dialog. */
class HelpAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final AbstractSignDialog dialog;

	HelpAction(AbstractSignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String name = dialog.getHelpFileName();
		// With no help file set, F1 does nothing.
		if (name == null)
			return;
		try {
			dialog.openFile(new File(name));
		} catch (IOException ex) {
			// A missing file or a failed open is only printed; the dialog stays usable.
			ex.printStackTrace();
		}
	}
}
