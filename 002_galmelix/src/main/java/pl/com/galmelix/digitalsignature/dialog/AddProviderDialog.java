/*
 * A Swing dialog that takes a display name and a library file path and registers them as an extra
 * hardware provider. The constructor stacks four left-aligned rows with a GroupLayout: the name, a
 * label with a clickable link, the file path with a browse button, and OK/Cancel. Separate
 * listener classes reach the private handlers through static package-level accessors, and browsing
 * runs later on the event queue. On OK the one file becomes both a HardwareProvider and a
 * ProviderLibrary; the provider is added only if the registry accepts the library, and a
 * ProviderListDialog parent is then refreshed. Visible texts and several literals come from the
 * messageKeys table filled by the static initializer.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.hardware.HardwareProvider;
import pl.com.galmelix.crypto.provider.ProviderLibrary;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.crypto.settings.LibraryRegistry;
import pl.com.galmelix.crypto.settings.ProviderSettings;
import pl.com.galmelix.crypto.settings.Settings;

/**
 * A dialog for adding an extra hardware provider library.
 */
public class AddProviderDialog extends BaseDialog {

	/**
	 * Settings passed to the constructor; the constructor's updateTitle call picks the title from
	 * its type.
	 */
	private ProviderSettings settings;

	private JTextField fileField;

	private JTextField nameField;

	private JButton okButton;

	private JButton cancelButton;

	private JButton browseButton;

	/**
	 * Written and read only through the static accessors below; no method of this class reads it
	 * directly.
	 */
	private String selectedPath;
	
	/**
	 * Blue text and a hand cursor make it look like a link; clicks go to a LinkListener given this
	 * dialog.
	 */
	private JLabel linkLabel;

	public AddProviderDialog(JDialog parent, boolean modal, ProviderSettings settings) {
		super(parent, modal);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.settings = settings;
		// The title is set before any component is built, so it does not depend on the rows.
		updateTitle(settings);
		// The casts hold because a new JPanel starts with a FlowLayout.
		JPanel panel2 = new JPanel();
		((FlowLayout) panel2.getLayout()).setAlignment(FlowLayout.LEFT);
		JPanel panel3 = new JPanel();
		((FlowLayout) panel3.getLayout()).setAlignment(FlowLayout.LEFT);

		JPanel panel4 = new JPanel();
		((FlowLayout) panel4.getLayout()).setAlignment(FlowLayout.LEFT);
		

		JPanel panel6 = new JPanel();
		GroupLayout layout = new GroupLayout(getContentPane());
		// The four rows share one parallel group that is not resizable, so each row is as wide as
		// the widest one; 32767 is the maximum width each may stretch to.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(panel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(panel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(panel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(panel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addContainerGap(5, 32767)));
		// Each row is held at a height of 44 pixels, with wider gaps before the link row and the
		// button row than before the file row.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(panel2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(panel3, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel4, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(panel6, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addContainerGap(5, 32767)));
		
		// ok button
		okButton = new JButton(MessageManager.getMessage(messageKeys[11]));
		// The listener is given this dialog and reaches onOk through fireOk.
		okButton.addActionListener(new OkListener(this));
		panel6.add(okButton);
		
		// cancel button
		cancelButton = new JButton(MessageManager.getMessage(messageKeys[12]));
		cancelButton.addActionListener(new CancelListener(this));
		panel6.add(cancelButton);
		
		// label and link row
		JLabel fileLabel = new JLabel(MessageManager.getMessage(messageKeys[7]));
		panel3.add(fileLabel);
		linkLabel = new JLabel(MessageManager.getMessage(messageKeys[5]));
		linkLabel.setForeground(Color.BLUE.darker());
		linkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		linkLabel.addMouseListener(new LinkListener(this));
		panel3.add(linkLabel);

		// name row
		JLabel nameLabel = new JLabel(MessageManager.getMessage(messageKeys[8]));
		panel2.add(nameLabel);
		nameField = new JTextField();
		panel2.add(nameField);
		nameField.setColumns(60);
		
		// file row
		fileField = new JTextField();
		fileField.setHorizontalAlignment(SwingConstants.LEFT);
		panel4.add(fileField);
		fileField.setColumns(70);
		
		// browse button
		browseButton = new JButton(MessageManager.getMessage(messageKeys[0]));
		browseButton.addActionListener(new BrowseListener(this));
		panel4.add(browseButton);
		// The layout is installed after all rows are filled, and pack then sizes the dialog from
		// it.
		getContentPane().setLayout(layout);
		getRootPane().setDefaultButton(okButton);
		pack();
		bindEscapeKey();
		// Centering comes after pack, so the dialog's final size is used.
		centerOverDialog(parent);
		// The name field starts with an entry from the key table, not an empty text.
		nameField.setText(messageKeys[2]);
		// When BaseDialog has strings, SharedState gets a new five-element array, all of whose
		// entries are null.
		if (BaseDialog.getStrings() != null) {
			SharedState.setValues(new String[5]);
		}
	}

	private void onCancel(ActionEvent actionEvent) {
		dispose();
	}

	private void onOk(ActionEvent actionEvent) {
		// Only the trimmed name is tested, but later steps read the untrimmed field; a name of
		// three spaces has trimmed length 0, so the field is replaced with a default entry.
		String name = nameField.getText().trim();
		if (name.length() < 1) {
			nameField.setText(messageKeys[3]);
		}
		String path = fileField.getText();
		// An empty path closes the dialog without registering anything.
		if (path == null || fileField.getText().isEmpty()) {
			dispose();
			return;
		}
		// The field is checked again because the default entry may have replaced its text.
		if (nameField.getText() == null || nameField.getText().isEmpty()) {
			dispose();
			return;
		}
		// With no Settings instance the dialog just closes.
		Settings settingsInstance = Settings.getInstance();
		if (settingsInstance != null) {
			try {
				File file = new File(fileField.getText());
				// The same file serves as a URI for the provider and, via File.toURL, as a URL for
				// the library; toURL is what can throw MalformedURLException.
				HardwareProvider hardwareProvider = new HardwareProvider(messageKeys[10], file.toURI());
				ProviderLibrary x509Certificate = new ProviderLibrary(nameField.getText(), file.toURL());
				List list = null;
				// The provider is added only when the registry accepts the library; otherwise list
				// stays null and no refresh happens.
				if (LibraryRegistry.addLibrary(x509Certificate)) {
					ProviderManager.addExtraProvider(hardwareProvider);
					list = LibraryRegistry.getLibraries(x509Certificate);
				}
				// The exact class is compared, so a subclass of ProviderListDialog as parent is
				// not refreshed.
				if (getParent().getClass().equals(ProviderListDialog.class) && list != null) {
					((ProviderListDialog)getParent()).refreshList(list);
				}
			} 
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		// Reached after success, after a refused library and after a caught exception alike.
		dispose();
	}

	private void onBrowse(ActionEvent actionEvent) {
		// The browse work is queued on the event thread, with this dialog passed in both
		// arguments.
		SwingUtilities.invokeLater(new DeferredTask(this,this));
	}
	
	private void updateTitle(ProviderSettings settings) {
		// Type 1 and type 2 have their own titles; any other type gets a third one.
		if (settings.getType() == 1) {
			setTitle(MessageManager.getMessage(messageKeys[9]));
		} 
		else if (settings.getType() == 2) {
			setTitle(MessageManager.getMessage(messageKeys[1]));
		} 
		else {
			setTitle(MessageManager.getMessage(messageKeys[13]));
		}
	}

	private String extractName(String absolutePath) {
		// The separator comes from a system property whose key is in the table; Pattern.quote
		// makes its characters literal in the split.
		String[] array = absolutePath.split(Pattern.quote(System.getProperty(messageKeys[4])));
		// The last piece is the file name; for a path with segments a, b and c it is c.
		String fileName = array[array.length - 1];
		// This second split uses its table entry as a regular expression, unquoted, and keeps the
		// text before the first match.
		array = fileName.split(messageKeys[6]);
		return array[0];
	}

	// Accessors used by the listener classes of this dialog.

	static void fireOk(AddProviderDialog dialog, ActionEvent event) {
		dialog.onOk(event);
	}

	static void fireCancel(AddProviderDialog dialog, ActionEvent event) {
		dialog.onCancel(event);
	}

	static void fireBrowse(AddProviderDialog dialog, ActionEvent event) {
		dialog.onBrowse(event);
	}

	static String getSelectedPath(AddProviderDialog dialog) {
		return dialog.selectedPath;
	}

	/**
	 * Returns the stored value so the caller can use it in the same expression.
	 */
	static String setSelectedPath(AddProviderDialog dialog, String selectedPath) {
		dialog.selectedPath = selectedPath;
		return selectedPath;
	}

	static JTextField getFileField(AddProviderDialog dialog) {
		return dialog.fileField;
	}

	static String extractFileName(AddProviderDialog dialog, String absolutePath) {
		return dialog.extractName(absolutePath);
	}

	static JTextField getNameField(AddProviderDialog dialog) {
		return dialog.nameField;
	}
	
	/**
	 * Fourteen entries, filled once by the static initializer and read by index throughout the
	 * dialog.
	 */
	private static final String[] messageKeys;
	
	// Decodes the encoded key table; each entry after the first is prefixed by its length.
	static {
		String temp[] = new String[14];
		int index = 0;
		String keys = "";
		int count = keys.length();
		// The first entry of the first part has a fixed length of 18, so it needs no prefix.
		int charCount = 18;
		// Starting at -1 makes the first increment land on 0; later increments step over the
		// length character.
		int offset = -1;
		int keyOffset = 31;
		boolean lastPart = false;

		while (true) {
			offset += 1;
			// For example, the first pass reads characters 0 to 17, offset then becomes 18, the
			// length is read there, and the next pass starts at 19.
			String str = keys.substring(offset, offset + charCount);

			char[] chars = str.toCharArray();
			int byteCount = chars.length;
			int i = 0;
			do {
				String charString = null;
				// Each position takes one of seven constants in turn, so the pattern repeats every
				// seven characters.
				switch (i % 7) {
				case 0:
					charString = (char) 107 + "";
					break;
				case 1:
					charString = (char) 1 + "";
					break;
				case 2:
					charString = (char) 114 + "";
					break;
				case 3:
					charString = (char) 96 + "";
					break;
				case 4:
					charString = (char) 16 + "";
					break;
				case 5:
					charString = (char) 12 + "";
					break;
				default:
					charString = (char) 111 + "";
				}

				char charValue = charString.toCharArray()[0];
				// The constant is combined with the part's key by XOR, and that value is XORed
				// into the character.
				int keyValue = keyOffset ^ charValue;
				chars[i] = (char) (chars[i] ^ keyValue);
				i++;
			} while (i < byteCount);

			temp[(index++)] = String.valueOf(chars).intern();
			offset += charCount;
			// While data remains in this part, the character at offset gives the next entry's
			// length.
			if (offset < count) {
				charCount = keys.charAt(offset);
				continue;
			}
			// Leaving is allowed only after the second part, so both parts fill the one array.
			if (lastPart) {
				break;
			}
			// the second part of the table is decoded with its own key
			lastPart = true;
			// index is not reset, so the second part's entries follow the first part's in temp.
			keys = "";
			count = keys.length();
			charCount = 6;
			offset = -1;
			keyOffset = 68;
		}

		messageKeys = temp;
	}	
}
