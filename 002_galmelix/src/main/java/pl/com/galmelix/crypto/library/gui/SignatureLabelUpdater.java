/*
 * Bolds the label of one slot button in the owning dialog's operation panel, repaints the panel
 * and then sets the dialog's progress text. The text is built from a static message table that is
 * decoded once when the class loads. Which entries are joined, and which values from the dialog
 * are added, depends on the slot id and on whether the dialog holds a signature wrapper or signer
 * info.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.JLabel;

import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;

/** 
<p>Updater of progress label in {@link SignVerifyDialog}.</p>

<p>SignatureLabelUpdater calculates new text of progress label
and passes it to the dialog.</p>
*/
class SignatureLabelUpdater implements Runnable {
	// index of the slot whose label is updated
	final int firstProgressButtonId;
	/**
	 * Each run reads this dialog's operationPanel, signatureWrapper, signerInfo and extraInfo, so
	 * it sees their values at the time it runs.
	 */
	final SignVerifyDialog owner;

	// per-position xor values used to decode the message table
	private static final int[] DECODE_TABLE = {15, 119, 54, 75, 3, 70, 24};

	/** label message text pieces */
	private static final String[] messages;

	static {
		// Fourteen slots, because run reads entries 0 through 13.
		String[] decoded = new String[14];
		// The second call starts at the index the first returns, so both sources fill one array in
		// order.
		int count = decodeMessages("", '&', 52, decoded, 0);
		decodeMessages("", ')', 82, decoded, count);
		messages = decoded;
	}

	SignatureLabelUpdater(SignVerifyDialog dialog, int firstProgressButtonId) {
		owner = dialog;
		this.firstProgressButtonId = firstProgressButtonId;
	}

	/**
	 * Decodes length-prefixed chunks of the packed text into out, starting at index count.
	 * Returns the index following the last decoded entry.
	 */
	private static int decodeMessages(String packed, int firstLength, int key, String[] out, int count) {
		// The first chunk length comes from the caller, and each later length is the char just
		// before its chunk. Example: with length 5, pos goes from -1 to 0, chars 0 to 4 are
		// decoded, the length is read at 5, and the next chunk starts at 6.
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				// The xor mask depends on the chunk's key and the char's position within the
				// chunk, and the table repeats every 7 positions.
				chars[i] = (char) (chars[i] ^ (key ^ DECODE_TABLE[i % 7]));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			// Stops when no length char is left after the last chunk.
			if (pos >= packed.length()) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	@Override
	public void run() {
		// Every message starts with entry 4 and ends with entry 13; the branches below only add
		// text in between.
		String labelMessage = messages[4];

		// show the slot label in bold
		try {
			// Any exception here is swallowed, so a missing button or label still lets the message
			// update.
			JLabel l = owner.operationPanel.getButtons()[firstProgressButtonId].getTextLabel();
			Font font = l.getFont();
			font = font.deriveFont(Font.BOLD);
			l.setFont( font );
			l.setText(l.getText());
			l.revalidate();
		} catch (Exception e) {}

		owner.operationPanel.repaint();

		// prepare new message...
		if (owner.signatureWrapper != null) {
			if (firstProgressButtonId == OperationPanel.slotDelete) {
				labelMessage += messages[11];
				labelMessage += owner.signatureWrapper.getCertificateSubject();
			} else if (firstProgressButtonId == OperationPanel.slotDecode) {
				// A signature held in a buffer gets a fixed text, while one held in a file gets
				// its path.
				if (owner.signatureWrapper.getSignatureBuffer() != null) {
					labelMessage += messages[2];
				} else {
					String sigFile = owner.signatureWrapper.getSignatureFile().getPath();
					if (sigFile.startsWith("")) sigFile = sigFile.substring(1, sigFile.length());
					labelMessage += messages[0] + sigFile;
				}
			} else if (firstProgressButtonId == OperationPanel.slotNone) {
				if (owner.signatureWrapper.getSignatureBuffer() != null) {
					labelMessage += messages[5];
				} else {
					String sigFile = owner.signatureWrapper.getSignatureFile().getPath();
					if (sigFile.startsWith("")) sigFile = sigFile.substring(1, sigFile.length());
					labelMessage += messages[8] + sigFile;
				}
			} else if (firstProgressButtonId == OperationPanel.slotKeys) {
				TimeStampWrapper timeStamp = owner.signatureWrapper.getSignatureTimeStamp();
				// Without a timestamp, only the prefix and suffix are shown.
				if (timeStamp != null) {
					labelMessage += messages[1] + 
						DateFormatter.format(
							timeStamp.getTimeStampTime()
						);
				}
			} else if (firstProgressButtonId == OperationPanel.slotMode) {
				labelMessage += messages[3] + owner.signatureWrapper.getSignatureFile();
			}

		} else {
			if (owner.signerInfo != null) {
				if (firstProgressButtonId == OperationPanel.slotEncrypt) {
					// Empty signer info selects a separate fixed text instead of appending an
					// empty value.
					if (owner.signerInfo.length() != 0)
						labelMessage += messages[9] + owner.signerInfo;
					else
						labelMessage += messages[7];
				} else if (firstProgressButtonId == OperationPanel.slotNone) {
					if (owner.signerInfo.length() != 0)
						labelMessage += messages[6] + owner.signerInfo;
					else
						labelMessage += messages[12];
				} else if (firstProgressButtonId == OperationPanel.slotMode) {
					labelMessage += messages[10] + owner.extraInfo;
				}
			}
		}

		labelMessage += messages[13];

		// Hands the finished text to the dialog, which is responsible for displaying it.
		owner.setProgressText(labelMessage);
	}
}
