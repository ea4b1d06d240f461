/*
 * Builds one step row as a JPanel in a BorderLayout, with an icon label at the west and a text
 * label filling the rest; both labels are handed out so callers can set the state icon and restyle
 * the text.
 */
package pl.com.galmelix.crypto.library.gui.menu;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A step of an {@link OperationPanel}: an icon telling its state beside its text. */
public class MenuButton extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel iconLabel = new JLabel();
	private final JLabel textLabel;

	public MenuButton(String text) {
		// Four pixels of horizontal gap keep the icon apart from the text.
		super(new BorderLayout(4, 0));
		textLabel = new JLabel(text);
		iconLabel.setHorizontalAlignment(JLabel.CENTER);
		add(iconLabel, BorderLayout.WEST);
		add(textLabel, BorderLayout.CENTER);
	}

	public JLabel getIconLabel() {
		return iconLabel;
	}

	public JLabel getTextLabel() {
		return textLabel;
	}

	public String getText() {
		return textLabel.getText();
	}
}
