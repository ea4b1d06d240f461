/*
 * Lists the configured key providers in a scrolling list, with a + and an OK button right aligned
 * below it. The + button opens a modal AddProviderDialog over this one on the current signing
 * provider settings, and OK disposes this dialog, as closing the window also does.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import pl.com.galmelix.crypto.settings.Settings;

/** The providers of keys that are set up, with a button adding one more. */
public class ProviderListDialog extends BaseDialog {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel<Object> model = new DefaultListModel<Object>();

	public ProviderListDialog(JDialog owner, boolean modal, List<?> providers) {
		// The owner's title is reused; with no owner the title is null.
		super(owner, modal, owner == null ? null : owner.getTitle());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		refreshList(providers);
		JButton addButton = new JButton("+");
		addButton.addActionListener(e -> addProvider());
		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(okButton);
		getContentPane().add(new JScrollPane(new JList<Object>(model)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter anywhere in the dialog presses OK.
		getRootPane().setDefaultButton(okButton);
		setSize(480, 300);
		bindEscapeKey();
		if (owner != null)
			centerOverDialog(owner);
	}

	/** Shows the providers anew, after one was added. */
	public void refreshList(List<?> providers) {
		// The model is emptied first so a repeated call shows only the given providers instead of
		// appending them to the old ones.
		model.clear();
		for (Object provider : providers)
			model.addElement(provider);
	}

	private void addProvider() {
		Settings settings = Settings.getInstance();
		// Without settings the + button does nothing.
		if (settings == null)
			return;
		AddProviderDialog dialog = new AddProviderDialog(this, true, settings.getSigning().getProviderSettings());
		// The dialog is modal, so this call returns only once it is closed, and it is then
		// disposed here.
		dialog.setVisible(true);
		dialog.dispose();
	}
}
