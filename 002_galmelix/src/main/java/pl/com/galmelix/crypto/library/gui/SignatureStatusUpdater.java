/*
 * Marks one slot's button as selected, for use as a Runnable, then composes the status line shown
 * as the dialog's progress text. The button gets a bold font and is moved into the preview panel.
 * The message is built as `strings[21]`, then text specific to the slot, then `strings[8]`. The
 * slot text comes from the signature when one is present, or else from `outputText`. When the
 * shared state flag is set, `outputText` is shown as is and no message is built. The static
 * initializer fills the string table before any run.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.JLabel;

import pl.com.galmelix.store.TimeFormatter;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;

class SignatureStatusUpdater
		implements
			Runnable {

	SignatureStatusUpdater(final OperationDialog dialog, final int slot) {
		super();

		panel = dialog;
		index = slot;
	}

	final OperationDialog panel;
	final int index;

	@Override
	public void run() {
		final JLabel label = panel.operation.getButtons()[index].getTextLabel();

		label.setFont(label.getFont().deriveFont(Font.BOLD));

		label.setText(label.getText());
		label.revalidate();

		final String status = AbstractSignDialog.getStateFlag();

		// The preview panel is cleared first so that it holds only this button. `Container.add`
		// also detaches the button from its previous parent, which is why the operation panel is
		// repainted too.
		OperationDialog.getPreviewPanel(panel).removeAll();

		OperationDialog.getPreviewPanel(panel).add(panel.operation.getButtons()[index]);

		OperationDialog.getPreviewPanel(panel).repaint();
		panel.operation.repaint();

		String message = strings[21];

		// A non-null state flag returns early, so the slot-specific text and the suffix are never
		// added.
		if (status != null) {
			panel.setProgressText(panel.outputText);
			return;
		}

		// A signature takes precedence over `outputText`. A slot with no matching branch yields
		// only the prefix and the suffix.
		if (panel.signature != null) {
			if (index == OperationPanel.slotDelete) {
				message += MessageManager.getMessage(strings[5]) + strings[13] + panel.signature.getCertificateSubject();
			} else if (index == OperationPanel.slotDecode) {
				if (panel.signature.getSignatureBuffer() != null) {
					message += MessageManager.getMessage(strings[9]);
				} else {
					// When there is no in-memory signature buffer, the signature file's path is
					// shown instead.
					String p = panel.signature.getSignatureFile().getPath();

					if (p.startsWith("")) {
						p = p.substring(1, p.length());
					}

					message += MessageManager.getMessage(strings[16]) + strings[4] + p;
				}
			} else if (index == OperationPanel.slotMode) {
				if (panel.signature.getSignatureBuffer() != null) {
					message += MessageManager.getMessage(strings[19]);
				} else {
					String p = panel.signature.getSignatureFile().getPath();

					if (p.startsWith("")) {
						p = p.substring(1, p.length());
					}

					message += MessageManager.getMessage(strings[17]) + strings[3] + p;
				}
			} else if (index == OperationPanel.slotNone) {
				// A timestamp line is added only when the signature carries a timestamp.
				final TimeStampWrapper signatureTimeStamp = panel.signature.getSignatureTimeStamp();

				if (signatureTimeStamp != null) {
					message += strings[10] + TimeFormatter.format(signatureTimeStamp.getTimeStampTime());
				}
			} else if (index == OperationPanel.slotSave) {
				message += MessageManager.getMessage(strings[0]) + strings[14] + panel.signature.getSignatureFile();
			}
		} else if (panel.outputText != null) {
			// Selecting the keys slot also activates the background task, which
			// `SelectionIconUpdater` deactivates.
			if (index == OperationPanel.slotKeys) {
				if (panel.backgroundTask != null) {
					panel.backgroundTask.activate();
				}

				// An empty `outputText` selects a different message key, and no path is appended.
				if (panel.outputText.length() == 0) {
					message += MessageManager.getMessage(strings[20]);
				} else {
					message += MessageManager.getMessage(strings[1]) + strings[3] + panel.outputText;
				}
			} else if (index == OperationPanel.slotImport) {
				if (panel.outputText.length() == 0) {
					message += MessageManager.getMessage(strings[12]);
				} else {
					message += MessageManager.getMessage(strings[11]) + strings[3] + panel.outputText;
				}
			} else if (index == OperationPanel.slotExport) {
				if (panel.outputText.length() == 0) {
					message += MessageManager.getMessage(strings[18]);
				} else {
					message += MessageManager.getMessage(strings[6]) + strings[3] + panel.outputText;
				}
			} else if (index == OperationPanel.slotMode) {
				if (panel.outputText.length() == 0) {
					message += MessageManager.getMessage(strings[2]);
				} else {
					message += MessageManager.getMessage(strings[7]) + strings[3] + panel.outputText;
				}
			} else if (index == OperationPanel.slotSave) {
				// The save slot reports `detailText` rather than `outputText`.
				message += MessageManager.getMessage(strings[15]) + strings[3] + panel.detailText;
			}
		}

		message += strings[8];

		panel.setProgressText(message);
	}

	private final static String[] strings;

	static {
		// Decodes the string table from two encoded blocks of length-prefixed chunks
		final String[] decoded = new String[22];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 14;
		int pos = -1;
		int key = 46;
		boolean secondBlock = false;

		while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();

			int i = 0;
			do {
				final int mask;

				switch (i % 7) {
					case 0: {
						mask = 112;
						break;
					}
					case 1: {
						mask = 58;
						break;
					}
					case 2: {
						mask = 102;
						break;
					}
					case 3: {
						mask = 74;
						break;
					}
					case 4: {
						mask = 90;
						break;
					}
					case 5: {
						mask = 4;
						break;
					}
					default: {
						mask = 97;
						break;
					}
				}

				// Each char is XORed with the block key combined with a seven-step mask cycle.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);

			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (secondBlock) {
				break;
			} else {
				secondBlock = true;
				data = "";
				dataLength = data.length();
				chunkLength = 14;
				pos = -1;
				key = 59;
			}
		}

		strings = decoded;
	}
}
