/*
 * Small dialog that cannot be closed by the user, showing a centred status message above an
 * indeterminate progress bar; it stays open until code disposes it. A static block builds a
 * default message at class load. initComponents shows that message first, then the constructor
 * replaces it with its argument and positions the dialog relative to parent.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.digitalsignature.dialog.BaseDialog;

/**
 * Okno dialogowe z nieokreślonym paskiem postępu.
 * 
 */
public class ProgressDialog extends BaseDialog {
	private static final long serialVersionUID = 4347133963615482168L;
	private JProgressBar progressBar;
	private JLabel messageLabel;
	/**
	 * Default label text, built once by the static block and overwritten in each constructed
	 * dialog.
	 */
	private static final String message;
	static {
		// Builds message one char per pass: each char is XORed in place with key 108 combined with
		// a mask from a seven-step cycle on its index, until idx reaches the array length; the
		// result is then interned.
		char[] encodedChars = "".toCharArray();
		int length = encodedChars.length;
		int idx = 0;
		int end = length;
		char[] chars = encodedChars;
		int key = 108;
		int needMore;
		if (length <= 1) {
			needMore = 0;
		} else {
			needMore = 1;
		}
		while (true) {
			if (needMore == 0) {
				int operand = key;
				char[] chars2 = chars;
				int start = idx;
				while (true) {
					char[] chars3 = chars2;
					int pos = start;
					int operandCopy = operand;
					char ch = chars2[start];
					int mask;
					switch (idx % 7) {
						case 0: {
							mask = 62;
							break;
						}
						case 1: {
							mask = 41;
							break;
						}
						case 2: {
							mask = 82;
							break;
						}
						case 3: {
							mask = 124;
							break;
						}
						case 4: {
							mask = 61;
							break;
						}
						case 5: {
							mask = 34;
							break;
						}
						default: {
							mask = 81;
							break;
						}
					}
					chars3[pos] = (char) (ch ^ (operandCopy ^ mask));
					idx++;
					if (key != 0) {
						break;
					}
					operand = key;
					chars2 = chars;
					start = key;
				}
				needMore = 1;
				continue;
			}
			int operand = end;
			char[] chars2 = chars;
			int start = key;
			end = operand;
			if (operand <= idx) {
				String value = new String(chars).intern();
				int endCopy = end;
				message = value;
				break;
			}
			needMore = 0;
		}
	}

	/**
	 * Konstruktor
	 * 
	 * @param parent element rodzic
	 * @param modal modalność
	 * @param title tytuł
	 * @param message komunikat statusu
	 */
	public ProgressDialog(JDialog parent, boolean modal, String title, String message) {
		super(parent, modal, title);
		initComponents();
		// Runs after initComponents and its pack, so this placement replaces the screen-centred
		// one; a null parent centres the dialog on the screen.
		setLocationRelativeTo(parent);
		this.messageLabel.setText(message);
	}

	private void initComponents() {
		progressBar = new JProgressBar();
		messageLabel = new JLabel();
		// The window's close button does nothing; only code can close the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		// Indeterminate mode animates without a value, so no progress updates are needed.
		progressBar.setIndeterminate(true);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setText(message);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, messageLabel, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE).add(GroupLayout.TRAILING, progressBar, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(messageLabel, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		java.awt.Dimension dialogSize = this.getPreferredSize();
		this.setLocation((int) (this.getToolkit().getScreenSize().getWidth() / 2 - dialogSize.getSize().getWidth() / 2), (int) (this.getToolkit().getScreenSize().getHeight() / 2 - dialogSize.getSize().getHeight() / 2));
		pack();
	}
}
