/*
 * Resets one slot's button in the dialog's operation panel to its unselected look, for use as a
 * Runnable. It sets the button's icon to an image loaded by `IconLoader`, makes the text plain,
 * and relayouts and repaints the panel. It then clears the progress text and, under the condition
 * below, deactivates the dialog's background task. The icon resource name is built once, in the
 * static initializer.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;

class SelectionIconUpdater
		implements
			Runnable {

	SelectionIconUpdater(final OperationDialog dialog, final int slot) {
		super();

		panel = dialog;
		index = slot;
	}

	final OperationDialog panel;
	final int index;

	@Override
	public void run() {
		// `index` selects the button from `getButtons()`, so it must lie within that array's
		// bounds.
		final JLabel iconLabel = panel.operation.getButtons()[index].getIconLabel();

		final String status = AbstractSignDialog.getStateFlag();

		iconLabel.setIcon(new ImageIcon(IconLoader.getImage(iconResource)));

		final JLabel textLabel = panel.operation.getButtons()[index].getTextLabel();

		textLabel.setFont(textLabel.getFont().deriveFont(Font.PLAIN));

		// The text is set again unchanged, and `revalidate` follows so that layout takes up the
		// plain font.
		textLabel.setText(textLabel.getText());

		textLabel.revalidate();

		panel.operation.repaint();

		panel.setProgressText("");

		// Deactivation happens when the state flag is non-null, or when this is the save slot and
		// a background task exists.
		if ((status != null) || ((index == OperationPanel.slotSave) && (panel.backgroundTask != null))) {
			panel.backgroundTask.deactivate();
		}
	}

	private final static String iconResource;

	static {
		// Decodes the icon resource name
		final char[] chars = "".toCharArray();

		int i = 0;
		// Each char is XORed with 38 combined with a mask that cycles through seven values by
		// position (`i % 7`), and the result is interned.
		do {
			final int mask;

			switch (i % 7) {
				case 0: {
					mask = 96;
					break;
				}
				case 1: {
					mask = 6;
					break;
				}
				case 2: {
					mask = 117;
					break;
				}
				case 3: {
					mask = 121;
					break;
				}
				case 4: {
					mask = 49;
					break;
				}
				case 5: {
					mask = 83;
					break;
				}
				default: {
					mask = 68;
					break;
				}
			}

			chars[i] = (char) (chars[i] ^ (38 ^ mask));
			i++;
		} while (i < chars.length);

		iconResource = new String(chars).intern();
	}
}
