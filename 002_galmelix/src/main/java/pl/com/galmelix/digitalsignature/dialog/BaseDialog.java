package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public abstract class BaseDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private static String[] strings;
	
	private static final String[] labels;
	
	// decodes the action keys
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setStrings(null);
		char partLength = '\u0006';
		int pos = -1;
		int key = 118;
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 39;
					break;
				case 4:
					mask = 57;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 40;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength)
			{
				partLength = data.charAt(pos);
				continue;
			}
			break;
		}
		labels = decoded;
	}
	
	public BaseDialog(JFrame owner, boolean modal) {
		super(owner, modal);
	}
	
	public BaseDialog(JDialog owner, boolean modal) {
		super(owner, modal);
	}
	
	public BaseDialog(JFrame owner, boolean modal, String title) {
		this(owner, modal);
		setTitle(title);
	}
	
	public BaseDialog(JDialog owner, boolean modal, String title) {
		this(owner, modal);
		setTitle(title);
	}
	
	protected void bindEscapeKey() {
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		inputMap.put(stroke, labels[0]);
		rootPane.getActionMap().put(labels[1], new EscapeAction(this, this));
	}
	
	public void centerOverFrame(JFrame window) {
		setLocation((int) window.getLocation().getX() + (window.getWidth() - this.getWidth()) / 2, (int) window.getLocation().getY() + (window.getHeight() - this.getHeight()) / 2);
	}
	
	public void centerOverDialog(JDialog window) {
		setLocation((int) window.getLocation().getX() + (window.getWidth() - this.getWidth()) / 2, (int) window.getLocation().getY() + (window.getHeight() - this.getHeight()) / 2);
	}
	
	public static void setStrings(String[] strings) {
		BaseDialog.strings = strings;
	}
	
	public static String[] getStrings() {
		return strings;
	}
}
