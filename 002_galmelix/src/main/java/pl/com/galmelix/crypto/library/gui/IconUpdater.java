/*
 * Runs as a Swing task for one button of a SignDialog. It sets that button's icon to an image
 * loaded by IconLoader from a path decoded once per class load, and sets the button's text label
 * back to a plain font. It then repaints the operation panel and clears the dialog's progress
 * text, undoing the bold style that SignatureInfoUpdater applies to the same label.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;

class IconUpdater implements Runnable {

	private static final String iconPath;

	static {
		char[] chars = "".toCharArray(); 
		// Each character is XORed with one of seven keys chosen by its position modulo 7 and then
		// with '_'. XOR is its own inverse, so the same steps turn the stored text into the path.
		for (int id=0; id<chars.length; id++) { 
			switch (id % 7) { 
				case 0: chars[id] ^= 0x7F; break; 
				case 1: chars[id] ^= 0x09; break; 
				case 2: chars[id] ^= 0x17; break; 
				case 3: chars[id] ^= 0x03; break; 
				case 4: chars[id] ^= 0x0D; break; 
				case 5: chars[id] ^= 0x06; break; 
				default: chars[id] ^= 0x04; break; 
			} 
			chars[id] ^= '_'; 
		} 
		iconPath = new String(chars).intern();
	}
	
	final int index;
	final SignDialog owner;
	
	IconUpdater(SignDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		owner.operation.getButtons()[index].getIconLabel().setIcon(
			new ImageIcon(
				IconLoader.getImage(iconPath)
			)
		);

		JLabel button = owner.operation.getButtons()[index].getTextLabel();
		final Font originalFont = button.getFont();

		// deriveFont keeps the family and size and changes only the style.
		button.setFont(originalFont.deriveFont(Font.PLAIN));

		String buttonText = button.getText();
		button.setText(buttonText);
		button.revalidate();

		owner.operation.repaint();
		owner.setProgressText("");
	}
	

}
