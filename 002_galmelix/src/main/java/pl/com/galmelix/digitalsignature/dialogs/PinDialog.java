/*
 * Swing dialog that asks for a PIN while showing a description and icon of the key's certificate,
 * plus an options panel with a check box, a drop-down list and a numeric spinner. The constructor
 * stores the title and prompt, builds the widgets in initComponents, then fills the list and
 * spinner. What it fills depends on whether DialogHelper.getControlFlags() returns null and on
 * whether the key is locked or qualified. Item events keep the list and spinner enabled only when
 * the check box allows it, and the static forwarders give the package access to the private
 * handlers. Confirm or cancel writes the PIN, check box state, list index and spinner value into
 * fields and disposes the dialog, so callers read the getters afterwards.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;

import pl.com.galmelix.logging.EventLogger;
import pl.com.galmelix.logging.LogMessages;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialog.BaseDialog;
import pl.com.galmelix.digitalsignature.util.CertificateViews;

/**
 * Okno dialogowe do podania PIN-u, pokazujące informacje o certyfikacie
 * 
 */
public class PinDialog extends BaseDialog {
	private static final long serialVersionUID = -6533811808982908458L;
	/**
	 * Result fields, set by onConfirm or onCancel and read through the getters once the dialog has
	 * been disposed.
	 */
	private boolean selected = false;
	/**
	 * Holds NONE until a confirm with the box ticked stores the list index.
	 */
	private int selectedIndex = -1;
	private int spinnerValue = 0;
	/**
	 * Both are read by initComponents; title stays "" unless flags are present and a non-null
	 * title is given.
	 */
	private String title = "";
	private String prompt = "";
	/**
	 * Null until a confirm copies the password field or setPin stores an array.
	 */
	private char[] pin = null;
	private JButton okButton;
	private JButton cancelButton;
	private JLabel certificateLabel;
	private JLabel infoLabel;
	private JLabel promptLabel;
	private JPanel infoPanel;
	private JPanel optionsPanel;
	private JSpinner spinner;
	private JComboBox comboBox;
	private JLabel warningLabel;
	private JCheckBox checkBox;
	private JPasswordField passwordField;
	/**
	 * Filled once by the static block below; the class reads indices 0 to 14, some through
	 * MessageManager and some as raw text.
	 */
	private static final String[] messageKeys;
	static {
		// Builds messageKeys at class load. It walks a source string in chunks, XORs every char of
		// a chunk with a per-source key combined with a mask from a seven-step cycle, interns the
		// result and appends it to decoded. The first source uses key 126 with a first chunk
		// length of '\r', and the second uses key 24 with a first chunk length of 18. After each
		// chunk, the char at the next position gives the length of the following chunk. When the
		// second source runs out, the array becomes messageKeys.
		String[] decoded = new String[15];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkSize = '\r';
		int pos = -1;
		decodeLoop: while (true) {
			int seed = 126;
			pos++;
			String chunk = encoded.substring(pos, pos+chunkSize);
			int startMode = -1;
			while (true) {
				int mode = startMode;
				int unused = startMode;
				char[] chunkChars = chunk.toCharArray();
				int chunkLength = chunkChars.length;
				int idx = 0;
				int end = chunkLength;
				char[] chars = chunkChars;
				int key = seed;
				int needMore;
				// A chunk longer than one char passes the end check first; a one-char chunk goes
				// straight to the XOR step.
				if (chunkLength <= 1) {
					needMore = 0;
				} else {
					needMore = 1;
				}
				while (true) {
					if (needMore != 0) {
						int operand = end;
						char[] chars2 = chars;
						int start = key;
						end = operand;
						if (operand <= idx) {
							String value = new String(chars).intern();
							int endCopy = end;
							switch (mode) {
								case 0: {
									decoded[count++] = value;
									// pos now points at the length char of the next chunk; the
									// pos++ at the top of decodeLoop skips it before the substring
									// is taken.
									if ((pos += chunkSize) < encodedLength) {
										chunkSize = encoded.charAt(pos);
										break;
									}
									messageKeys = decoded;
									break decodeLoop;
								}
								default: {
									decoded[count++] = value;
									if ((pos += chunkSize) < encodedLength) {
										chunkSize = encoded.charAt(pos);
										continue decodeLoop;
									}
									// First source exhausted: switch to the second source, then
									// take the key-24 pass with mode 0, which ends through case 0.
									encoded = "";
									encodedLength = "".length();
									chunkSize = 18;
									pos = -1;
									break;
								}
							}
							seed = 24;
							pos++;
							chunk = encoded.substring(pos, pos+chunkSize);
							startMode = 0;
							break;
						} else {
							needMore = 0;
							continue;
						}
					}
					int operand = key;
					char[] chars2 = chars;
					int start = idx;
					while (true) {
						char[] chars3 = chars2;
						int pos2 = start;
						int operandCopy = operand;
						char ch = chars2[start];
						int mask;
						// The mask depends on the char's index mod 7, so the pattern repeats every
						// seven chars.
						switch (idx % 7) {
							case 0: {
								mask = 3;
								break;
							}
							case 1: {
								mask = 86;
								break;
							}
							case 2: {
								mask = 42;
								break;
							}
							case 3: {
								mask = 59;
								break;
							}
							case 4: {
								mask = 64;
								break;
							}
							case 5: {
								mask = 81;
								break;
							}
							default: {
								mask = 2;
								break;
							}
						}
						// Each char is replaced in place by ch ^ (key ^ mask), one per pass; the
						// end check stops once idx reaches the chunk length.
						chars3[pos2] = (char) (ch ^ (operandCopy ^ mask));
						idx++;
						if (key != 0) {
							needMore = 1;
							break;
						}
						operand = key;
						chars2 = chars;
						start = key;
					}
				}
			}
		}
	}

	/**
	 * Konstruktor
	 * 
	 * @param parent okno-rodzic
	 * @param modal modalność
	 * @param title tytuł
	 * @param prompt etykieta pola PIN-u
	 * @param okLabel napis przycisku potwierdzającego
	 * @param cancelLabel napis przycisku anulującego
	 * @param imi informacje o certyfikacie
	 * @param showWarning czy pokazać etykietę z ostrzeżeniem
	 * @param presentationMode czy ukryć panel opcji
	 */
	public PinDialog(JDialog parent, boolean modal, String title, String prompt, String okLabel, String cancelLabel, KeyCertInfo imi, boolean showWarning, boolean presentationMode) {
		super(parent, modal, title);
		// Whether this is null picks between two behaviours in the title, prompt and option-list
		// code below and in the handlers.
		String[] helperValues = DialogHelper.getControlFlags();
		this.addWindowListener(new WindowCloseListener(this));
		// With flags, title is stored only if non-null, and prompt drives the next test: a null
		// prompt falls back to the message for messageKeys[10]. Without flags, current is title,
		// and both branches end with this.prompt = prompt, so the title field stays "".
		String current = title;
		if (helperValues != null) {
			if (current != null) {
				this.title = title;
			}
			current = prompt;
		}
		if (current == null) {
			this.prompt = MessageManager.getMessage(messageKeys[10]);
			if (helperValues == null)
				this.prompt = prompt;
		} else {
			this.prompt = prompt;
		}
		// Must run after title and prompt are set, because initComponents reads both fields; it
		// also sets default button texts that the next two lines replace.
		initComponents();
		this.okButton.setText(okLabel);
		this.cancelButton.setText(cancelLabel);
		bindEscapeKey();
		// Pressing Enter in the dialog activates OK.
		this.getRootPane().setDefaultButton(this.okButton);
		infoLabel.setText(CertificateViews.describeKeyCert(imi));
		warningLabel.setVisible(showWarning);
		certificateLabel.setIcon(CertificateViews.getCertificateIcon(imi.getCertificateType()));
		certificateLabel.setToolTipText(CertificateViews.getCertificateLabel(imi.getCertificateType()));
		// Three outcomes. Flags plus an unlocked key give a list of two or three entries (the
		// third only for a non-qualified key) and a 1..1000 spinner starting at 10. Flags plus a
		// locked key swap in the slot icon, then share the last case. No flags keeps the
		// certificate icon and gets a fixed two-entry list with the check box hidden.
		optionsBlock: {
			if (helperValues != null) {
				if (!imi.isLocked()) {
					DefaultComboBoxModel model = new DefaultComboBoxModel();
					String[] keys = messageKeys;
					model.addElement(MessageManager.getMessage(keys[14]));
					model.addElement(MessageManager.getMessage(keys[12]));
					if (helperValues != null) {
						if (!imi.getQualified())
							model.addElement(MessageManager.getMessage(keys[11]));
						comboBox.setModel(model);
					}
					// Value 10, minimum 1, maximum 1000, step 1; this is the only place it is set,
					// so other paths keep JSpinner's default model.
					SpinnerNumberModel model$ = new SpinnerNumberModel(10, 1, 1000, 1);
					spinner.setModel(model$);
					if (helperValues != null)
						break optionsBlock;
				}
				certificateLabel.setIcon(CertificateViews.getSlotIcon(32));
				certificateLabel.setToolTipText(CertificateViews.getLockedTooltip());
			}
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			String[] keys = messageKeys;
			model.addElement(MessageManager.getMessage(keys[13]));
			model.addElement(MessageManager.getMessage(keys[2]));
			comboBox.setModel(model);
			// With the box hidden it stays unticked, so the list and spinner stay disabled, unless
			// presetSpinnerValue ticks it from code.
			checkBox.setVisible(false);
		}
		// Hides the options panel and packs again, so the dialog shrinks to the remaining widgets.
		if (presentationMode) {
			optionsPanel.setVisible(false);
			this.pack();
		}
	}

	/**
	 * Konstruktor
	 * 
	 * @param parent okno-rodzic
	 * @param modal modalność
	 * @param title tytuł
	 * @param okLabel napis przycisku potwierdzającego
	 * @param cancelLabel napis przycisku anulującego
	 * @param imi informacje o certyfikacie
	 * @param showWarning czy pokazać etykietę z ostrzeżeniem
	 * @param presentationMode czy ukryć panel opcji
	 */
	public PinDialog(JDialog parent, boolean modal, String title, String okLabel, String cancelLabel, KeyCertInfo imi, boolean showWarning, boolean presentationMode) {
		this(parent, modal, title, null, okLabel, cancelLabel, imi, showWarning, presentationMode);
	}

	private void initComponents() {
		promptLabel = new JLabel();
		passwordField = new JPasswordField();
		okButton = new JButton();
		cancelButton = new JButton();
		infoPanel = new JPanel();
		infoLabel = new JLabel();
		certificateLabel = new JLabel();
		warningLabel = new JLabel();
		optionsPanel = new JPanel();
		checkBox = new JCheckBox();
		comboBox = new JComboBox();
		spinner = new JSpinner();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Uses the field, not the constructor argument.
		setTitle(title);
		setResizable(false);
		promptLabel.setText(prompt);
		String[] keys = messageKeys;
		// Default texts; the constructor overwrites both with okLabel and cancelLabel.
		okButton.setText(MessageManager.getMessage(keys[6]));
		okButton.setPreferredSize(new java.awt.Dimension(90, 23));
		okButton.addActionListener(new ConfirmListener(this));
		cancelButton.setText(MessageManager.getMessage(keys[9]));
		cancelButton.setPreferredSize(new java.awt.Dimension(90, 23));
		cancelButton.addActionListener(new CancelListener(this));
		infoPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		// Some table entries are used as raw text here rather than through MessageManager; the
		// constructor later replaces this text with the certificate description.
		infoLabel.setText(keys[5]);
		infoLabel.setVerticalAlignment(SwingConstants.TOP);
		org.jdesktop.layout.GroupLayout infoPanelLayout = new org.jdesktop.layout.GroupLayout(infoPanel);
		infoPanel.setLayout(infoPanelLayout);
		infoPanelLayout.setHorizontalGroup(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, infoPanelLayout.createSequentialGroup().add(infoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(certificateLabel)));
		infoPanelLayout.setVerticalGroup(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, infoPanelLayout.createSequentialGroup().addContainerGap(63, Short.MAX_VALUE).add(certificateLabel)).add(infoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE));
		warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
		warningLabel.setText(keys[1] + MessageManager.getMessage(keys[0]) + keys[7]);
		optionsPanel.setBorder(BorderFactory.createTitledBorder(MessageManager.getMessage(keys[3])));
		checkBox.setText(MessageManager.getMessage(keys[8]));
		checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		checkBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		checkBox.addItemListener(new CheckBoxListener(this));
		// The list and spinner start disabled; onCheckBoxToggled and updateSpinnerEnabled enable
		// them.
		comboBox.setEnabled(false);
		comboBox.addItemListener(new ComboBoxListener(this));
		spinner.setFont(new java.awt.Font(keys[4], Font.PLAIN, 12));
		spinner.setEnabled(false);
		spinner.addChangeListener(new SpinnerListener(this));
		org.jdesktop.layout.GroupLayout optionsPanelLayout = new org.jdesktop.layout.GroupLayout(optionsPanel);
		optionsPanel.setLayout(optionsPanelLayout);
		optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().addContainerGap().add(checkBox).add(16, 16, 16).add(comboBox, 0, 212, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(spinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
		optionsPanelLayout.setVerticalGroup(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().add(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(checkBox).add(comboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(spinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().addContainerGap().add(optionsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().addContainerGap().add(warningLabel, 0, 0, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().add(133, 133, 133).add(okButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().addContainerGap().add(infoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().add(108, 108, 108).add(promptLabel).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(passwordField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 74, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(47, 47, 47))).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(infoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(warningLabel).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(promptLabel).add(passwordField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(optionsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(okButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		// Centres on the screen using the preferred size computed before pack; pack then sizes the
		// dialog in place.
		java.awt.Dimension dialogSize = getPreferredSize();
		this.setLocation((int) (getToolkit().getScreenSize().getWidth() / 2 - dialogSize.getSize().getWidth() / 2), (int) (getToolkit().getScreenSize().getHeight() / 2 - dialogSize.getSize().getHeight() / 2));
		pack();
	}

	/**
	 * Spinner changes need no action, because onConfirm reads the value only at confirmation.
	 */
	private void onSpinnerChanged(javax.swing.event.ChangeEvent event) {}

	/**
	 * Runs on each list item event. With flags, the spinner is enabled only when the box is ticked
	 * and the selected index is not 2. For example, ticked with index 1 enables it, and ticked
	 * with index 2 disables it. Without flags, the spinner just follows the check box.
	 */
	private void updateSpinnerEnabled(ItemEvent event) {
		String[] helperValues = DialogHelper.getControlFlags();
		JSpinner spinnerRef = spinner;
		int mode = checkBox.isSelected() ? 1 : 0;
		String[] helperValues1 = helperValues;
		if (helperValues != null) {
			if (mode == 0) {
				mode = 0;
				spinnerRef.setEnabled(mode != 0);
				return;
			}
			mode = comboBox.getSelectedIndex();
		}
		if (helperValues1 != null) {
			if (mode != 2)
				mode = 1;
			else
				mode = 0;
		}
		spinnerRef.setEnabled(mode != 0);
	}

	/**
	 * The combo box is enabled exactly when the box is ticked; the spinner then follows the same
	 * rule as in updateSpinnerEnabled.
	 */
	private void onCheckBoxToggled(ItemEvent event) {
		String[] helperValues = DialogHelper.getControlFlags();
		comboBox.setEnabled(checkBox.isSelected());
		String[] helperValues1 = helperValues;
		JSpinner spinnerRef = spinner;
		int mode = checkBox.isSelected() ? 1 : 0;
		if (helperValues1 != null) {
			if (mode == 0) {
				mode = 0;
				spinnerRef.setEnabled(mode != 0);
				return;
			}
			mode = comboBox.getSelectedIndex();
		}
		if (helperValues1 != null) {
			if (mode != 2)
				mode = 1;
			else
				mode = 0;
		}
		spinnerRef.setEnabled(mode != 0);
	}

	/**
	 * Resets the option results to NONE and zero before closing; pin is left as it was.
	 */
	private void onCancel(ActionEvent event) {
		this.selected = false;
		this.selectedIndex = -1;
		this.spinnerValue = 0;
		this.dispose();
	}

	/**
	 * Copies the PIN chars and the check box state, then sets the option results. With flags and
	 * the box ticked, it keeps the list index and spinner value. With flags and the box clear, it
	 * stores -1 and 0. Without flags, selectedIndex is untouched and spinnerValue becomes 0. It
	 * then logs success and disposes the dialog.
	 */
	private void onConfirm(ActionEvent event) {
		String[] helperValues = DialogHelper.getControlFlags();
		pin = passwordField.getPassword();
		String[] helperValues1 = helperValues;
		finish: {
			PinDialog self;
			spinnerFallback: {
				try {
					selected = checkBox.isSelected();
					self = this;
					if (helperValues != null) {
						if (!selected) {
							self = this;
							self.selectedIndex = -1;
						} else {
							self = this;
							self.selectedIndex = comboBox.getSelectedIndex();
							try {
								spinnerValue = ((Integer) spinner.getValue()).intValue();
								break finish;
							} catch (Exception ex) {
								// Any failure reading the value, such as a non-Integer, records 1
								// and skips the zeroing below.
								self.spinnerValue = 1;
								if (helperValues1 != null) break finish;
							}
						}
						break spinnerFallback;
					}
					break spinnerFallback;
				} catch (Exception ex) {
					// Any other exception goes through wrapException, which returns it unchanged,
					// and is rethrown.
					throw (RuntimeException) wrapException(ex);
				}
			}
			// Reached when flags are missing or the box is not ticked.
			self.spinnerValue = 0;
		}
		EventLogger.log(Level.INFO, LogMessages.PIN_OK);
		this.dispose();
	}

	/**
	 * Odczytaj PIN
	 * 
	 * @return PIN w postaci jawnej
	 */
	public char[] getPin() {
		// Returns the array read from the password field at confirmation, or whatever setPin
		// stored.
		return pin;
	}

	/**
	 * Sprawdź czy zaznaczono pole wyboru opcji
	 * 
	 * @return stan pola wyboru w chwili zatwierdzenia
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Odczytaj indeks opcji wybranej z listy
	 * 
	 * @see #NONE
	 * @see #OPTION_FIRST
	 * @see #OPTION_SECOND
	 * @see #OPTION_THIRD
	 * 
	 * @return indeks wybranej opcji
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Odczytaj wartość licznika
	 * 
	 * @return wartość licznika w chwili zatwierdzenia
	 */
	public int getSpinnerValue() {
		return spinnerValue;
	}

	/**
	 * Ustaw PIN
	 * 
	 * @param pin PIN w postaci jawnej
	 */
	public void setPin(char[] pin) {
		this.pin = pin;
	}

	/**
	 * Zaznacz pole wyboru, wybierz drugą opcję listy i ustaw wartość licznika
	 * 
	 * @param time wartość licznika
	 */
	public void presetSpinnerValue(int time) {
		// These calls fire the same listeners a user would: ticking the box enables the list, and
		// choosing index 1 enables the spinner when flags are present. Index 1 exists in both list
		// variants, which have two or three entries.
		checkBox.setSelected(true);
		comboBox.setSelectedIndex(1);
		spinner.setValue(Integer.valueOf(time));
	}

	/**
	 * These static forwarders let classes in the package reach the private handlers of a given
	 * dialog.
	 */
	static void confirm(PinDialog dialog, ActionEvent event) {
		dialog.onConfirm(event);
	}

	static void cancel(PinDialog dialog, ActionEvent event) {
		dialog.onCancel(event);
	}

	static void toggleCheckBox(PinDialog dialog, ItemEvent event) {
		dialog.onCheckBoxToggled(event);
	}

	static void changeComboBox(PinDialog dialog, ItemEvent event) {
		dialog.updateSpinnerEnabled(event);
	}

	static void changeSpinner(PinDialog dialog, ChangeEvent event) {
		dialog.onSpinnerChanged(event);
	}

	/** Brak wybranej opcji */
	public static final int NONE = -1;
	/** Indeks pierwszej opcji listy */
	public static final int OPTION_FIRST = 0;
	/** Indeks drugiej opcji listy */
	public static final int OPTION_SECOND = 1;
	/** Indeks trzeciej opcji listy */
	public static final int OPTION_THIRD = 2;

	/**
	 * Returns its argument unchanged; onConfirm casts the result before rethrowing.
	 */
	private static Exception wrapException(Exception failure) {
		return failure;
	}
}
