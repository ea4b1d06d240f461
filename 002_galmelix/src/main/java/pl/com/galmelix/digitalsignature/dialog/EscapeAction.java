package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/** Escape in a dialog: closes it as its close button does. */
class EscapeAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final BaseDialog dialog;

	/**
	 * The owner is not kept; only the dialog gets the event.
	 */
	EscapeAction(BaseDialog owner, BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A closing event makes the dialog's own close handling and default close operation run,
		// as the title-bar button does.
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
	}
}
