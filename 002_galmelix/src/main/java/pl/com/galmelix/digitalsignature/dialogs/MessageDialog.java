/*
 * Shows a message in a read-only, scrollable text area with a single OK button that closes the
 * dialog. The window title and the button label are message keys from the strings table built at
 * class load, resolved through MessageManager. The constructor builds and packs the layout,
 * centers the dialog over its parent and only then puts the message into the text area.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialog.BaseDialog;

/**
 * Okno wyświetlające tekst w polu tylko do odczytu.
 * 
 */

public class MessageDialog extends BaseDialog {

	private static final long serialVersionUID = -8817593298873915269L;
	// UI elements
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JTextArea textArea;
	
	private static final String[] strings;
	
	// decodes the dialog texts
	static {
		// Uses the same chunked decoding as the certificate dialog, but with one encoded text and
		// a fixed XOR mask of 96. It fills two entries: the button label key and the title key.
		String[] result = new String[2];
		int resultIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the first chunk; each later chunk's length is read from the char in front of
		// it.
		char chunkLen = 5;
		int pos = -1;
		while(true)
		{
			pos++;
			char[] cs = encoded.substring(pos, pos + chunkLen).toCharArray();
			int i = 0;
			do
			{
				int key;
				switch(i % 7){
				case 0:
					key = 126;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 50;
					break;
				case 4:
					key = 85;
					break;
				case 5:
					key = 121;
					break;
				default:
					key = 37;
					break;
				}
				// For example, position 8 gives 8 % 7 = 1, so key 56 and the char is XORed with 96
				// ^ 56 = 88.
				cs[i] = (char)(cs[i] ^ (96 ^ key));
				i++;
			}
			while(i < cs.length);
			result[resultIndex++] = new String(cs).intern();
			pos += chunkLen;
			if(pos < encodedLength)
			{
				chunkLen = encoded.charAt(pos);
				continue;
			}
			// A single pass ends once no chars remain after the last chunk.
			break;
		}
		strings = result;
	}

	/**
	 * Creates new form MessageDialog
	 */

	public MessageDialog(JDialog parent, boolean modal, String msg) {
		super(parent, modal);

		initComponents();

		// centering the dialog to the center of the parent
		bindEscapeKey();
		centerOverDialog(parent);
				
		// Set after pack, so the window size comes from the 580 by 339 scroll area, not from the
		// text, and long messages scroll.
		textArea.setText(msg);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */

	private void initComponents() {
		scrollPane = new JScrollPane();
		textArea = new JTextArea();
		buttonPanel = new JPanel();
		okButton = new JButton();

		// Closing the window disposes it, with the same effect as OK.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		String[] text = strings;
		
		// text[1] is the title key and text[0] the button key; MessageManager turns them into the
		// shown texts.
		setTitle(MessageManager.getMessage(text[1]));
		setResizable(false);

		// The message can be selected and copied but not edited.
		textArea.setEditable(false);
		scrollPane.setViewportView(textArea);
		
		okButton.setText(MessageManager.getMessage(text[0]));
		okButton.setPreferredSize(new java.awt.Dimension(80, 23));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onOk(evt);
			}
		});

		buttonPanel.add(okButton);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(2, layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.TRAILING)
								.add(1, scrollPane, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
								.add(1, buttonPanel, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE))				
								.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(2, layout.createSequentialGroup()
						.addContainerGap()
						.add(scrollPane, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED)		
						.add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
		);
		pack();
	}

	private void onOk(java.awt.event.ActionEvent evt) {
		dispose();
	}
}
