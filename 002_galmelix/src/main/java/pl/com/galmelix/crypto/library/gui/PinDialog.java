package pl.com.galmelix.crypto.library.gui;

import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * The PIN dialog as the password handler of the library drives it from its own thread:
 * shown again after a wrong PIN, and telling whether it was confirmed, cancelled or closed.
 */
public class PinDialog extends pl.com.galmelix.digitalsignature.dialogs.PinDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Set on the event thread and read from the thread of the library, hence volatile.
	 */
	private volatile boolean closed = false;

	public PinDialog(JDialog parent, boolean modal, String title, String okLabel, String cancelLabel,
			KeyCertInfo info, boolean showWarning, boolean presentationMode) {
		super(parent, modal, title, okLabel, cancelLabel, info, showWarning, presentationMode);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// windowClosed fires only after dispose; merely hiding the dialog leaves this
				// false.
				closed = true;
			}
		});
	}

	/** Asks once more after a wrong PIN: the PIN is cleared and the dialog shown again. */
	public void setRepeat(boolean repeat) {
		if (!repeat)
			return;
		setPin(null);
		// Reset before showing again, so a poll meanwhile sees neither the old PIN nor closed.
		closed = false;
		EventQueue.invokeLater(() -> setVisible(true));
	}

	/** The listener is told when the PIN is confirmed. */
	public void addConfirmListener(ActionListener listener) {
		getRootPane().getDefaultButton().addActionListener(listener);
	}

	public boolean isCancelled() {
		// Closed with a PIN means confirmed; closed without one means cancelled.
		return closed && getPin() == null;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setDialogVisible(boolean visible) {
		EventQueue.invokeLater(() -> setVisible(visible));
	}
}
