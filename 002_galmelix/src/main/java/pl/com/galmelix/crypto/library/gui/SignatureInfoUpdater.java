/*
 * Runs as a Swing task for one button of a SignDialog. It turns that button's text label bold,
 * shows the button alone in the dialog's preview holder, and builds a progress message from a
 * string table decoded at class load. The message is a fixed prefix, then text chosen by which
 * data the dialog holds and which OperationPanel slot the index matches, then a fixed suffix. It
 * is passed to setProgressText. IconUpdater reverses the font change and clears the text.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.JLabel;

import pl.com.galmelix.store.TimeFormatter;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;

class SignatureInfoUpdater implements Runnable {

	final int index;
	final SignDialog owner;

	SignatureInfoUpdater(SignDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		JLabel button =
			owner.operation.getButtons()[index].getTextLabel();

		final Font originalFont = button.getFont();
		button.setFont(originalFont.deriveFont(Font.BOLD));

		String buttonText = button.getText();
		button.setText(buttonText);
		button.revalidate();

		// removeAll leaves the holder showing only this button. An AWT component has one parent,
		// so add moves the button out of the operation panel, which is why both containers are
		// repainted.
		SignDialog.getPreviewHolder(owner).removeAll();
		SignDialog.getPreviewHolder(owner).add(owner.operation.getButtons()[index]);
		SignDialog.getPreviewHolder(owner).repaint();
		owner.operation.repaint();

		String operationInfo = strings[10];


		// A non-null signatureWrapper takes precedence over dataPath. If both are null, only the
		// prefix and suffix are shown. An index that matches no slot in a branch adds nothing.
		if (owner.signatureWrapper != null) {
			if (index == OperationPanel.slotDelete) {
				operationInfo += (MessageManager.getMessage(
						strings[5])
					+ strings[2]
				+ owner.signatureWrapper.getCertificateSubject());
			} else if (index == OperationPanel.slotDecode) {
				// A signature held in a memory buffer gets a fixed message, and one held in a file
				// gets a message plus the file path.
				if (owner.signatureWrapper.getSignatureBuffer()
						!= null) {
					operationInfo
						+= MessageManager.getMessage(
							strings[0]);
				} else {
					String signatureFileName =
							owner.signatureWrapper.getSignatureFile()
								.getPath();
					// drop the leading character of the path
					if (signatureFileName.startsWith("")) {
						signatureFileName = signatureFileName.substring(1,
								signatureFileName.length());
					}
					operationInfo += MessageManager.getMessage(
							strings[12])
								+ strings[16]
						+ signatureFileName;
				}
			} else if (index == OperationPanel.slotMode) {
				if (owner.signatureWrapper.getSignatureBuffer()
						!= null) {
					operationInfo
					+= MessageManager.getMessage(
						strings[9]);
				} else {
					String signatureFileName =
							owner.signatureWrapper.getSignatureFile()
							.getPath();
					// drop the leading character of the path
					if (signatureFileName.startsWith("")) {
						signatureFileName = signatureFileName.substring(1,
								signatureFileName.length());
					}
					operationInfo += MessageManager.getMessage(
							strings[14])
								+ strings[1]
						+ signatureFileName;
				}
			} else if (index == OperationPanel.slotNone) {
				TimeStampWrapper stamp = owner.signatureWrapper.getSignatureTimeStamp();
				// With no timestamp, nothing is added for this slot.
				if (stamp != null) {
					operationInfo
					+= strings[13]
					+ TimeFormatter.format(
							stamp.getTimeStampTime());
				}
			} else if (index == OperationPanel.slotSave) {
				// Appending the File directly uses its toString, which is its path. Unlike the
				// branches above, no character is trimmed here.
				operationInfo += (MessageManager.getMessage(
						strings[4])
					+ strings[8]
				+ owner.signatureWrapper.getSignatureFile());
			}
		} else if (owner.dataPath != null) {
			if (index == OperationPanel.slotKeys) {
				// An empty data path gets its own message with no path after it.
				if (owner.dataPath.length() == 0) {
					operationInfo += MessageManager.getMessage(
								strings[7]);
				} else {
					operationInfo += MessageManager.getMessage(
							strings[6])
								+ strings[1]
						+ owner.dataPath;
				}
			} else if (index == OperationPanel.slotMode) {
				if (owner.dataPath.length() == 0) {
					operationInfo += MessageManager.getMessage(
								strings[15]);
				} else {
					operationInfo += MessageManager.getMessage(
							strings[17])
								+ strings[1]
						+ owner.dataPath;
				}
			} else if (index == OperationPanel.slotSave) {
				// This branch shows resultPath, not dataPath.
				operationInfo += (MessageManager.getMessage(
						strings[3])
					+ strings[1]
				+ owner.resultPath);
			}
		}

		operationInfo += strings[11];
		owner.setProgressText(operationInfo);
	}

private static final String[] strings;

// the strings are stored encrypted in two packed sequences of length-prefixed chunks
static {
	// This table has 18 entries. Its first sequence starts with a chunk of length 20 and its
	// second with a chunk of length 4, and each sequence uses its own mask.
	String[] decoded = new String[18];
	int counter = 0;
	String packed = "";
	int packedLength = packed.length();
	int chunkLength = 20;
	int position = -1;
	int mask = 15;
	boolean secondPart = false;
	while (true) {
		position++;
		char[] chars = packed.substring(position, position + chunkLength).toCharArray();
		for (int i=0; i<chars.length; i++) { 
			switch (i % 7) { 
				case 0: chars[i] ^= mask ^ 0x46; break; 
				case 1: chars[i] ^= mask ^ 0x1C; break; 
				case 2: chars[i] ^= mask ^ 0x7E; break; 
				case 3: chars[i] ^= mask ^ 0x73; break; 
				case 4: chars[i] ^= mask ^ 0x50; break; 
				case 5: chars[i] ^= mask ^ 0x4D; break; 
				default: chars[i] ^= mask ^ 0x4F; break; 
			} 
		} 
		decoded[counter++] = new String(chars).intern();
		position += chunkLength;
		if (position < packedLength) {
			chunkLength = packed.charAt(position);
			continue;
		}
		if (secondPart) {
			break;
		}
		packed = "";
		packedLength = packed.length();
		chunkLength = 4;
		position = -1;
		mask = 25;
		secondPart = true;
	}
	strings = decoded;
}

}
