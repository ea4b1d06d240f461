/*
 * Restores one row of a SignVerifyDialog's operation panel to its idle look when run. The row's
 * icon becomes the image at iconPath, the row's text label goes to a plain font, the panel is
 * relaid out and repainted, and the dialog's progress text is cleared.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;

class ButtonIconUpdater implements Runnable {

	/**
	 * Index into owner.operationPanel.getButtons(); run throws ArrayIndexOutOfBoundsException if
	 * it lies outside that array.
	 */
	final int rowIndex;
	final SignVerifyDialog owner;
    private static final String iconPath;

    ButtonIconUpdater(SignVerifyDialog dialog, int row) {
           owner = dialog;
           rowIndex = row;
       }
	
	@Override
	public void run() {
        owner.operationPanel.getButtons()[rowIndex].getIconLabel().setIcon(new ImageIcon(IconLoader.getImage(iconPath)));
        JLabel label = owner.operationPanel.getButtons()[rowIndex].getTextLabel();
        Font font = label.getFont();
        // deriveFont(Font.PLAIN) keeps the family and size and changes only the style.
        label.setFont(font.deriveFont(Font.PLAIN));
        label.setText(label.getText());
        label.revalidate();
        owner.operationPanel.repaint();
        owner.setProgressText("");
	}

    static {
        // the path is stored xor-encoded
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 78;
                    break;
                case 4:
                    key = 44;
                    break;
                case 5:
                    key = 103;
                    break;
                default:
                    key = 113;
                    break;
            }
            // The mask is 88 ^ key, with key cycling over seven values by position; for i = 8, i %
            // 7 = 1, so key is 68 and the mask is 28.
            chars[i] = (char) (chars[i] ^ (88 ^ key));
            i++;
        } while (i < chars.length);
        iconPath = new String(chars).intern();
    }


}
