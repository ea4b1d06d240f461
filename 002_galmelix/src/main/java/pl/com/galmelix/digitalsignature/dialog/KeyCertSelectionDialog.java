/*
 * Lets the user pick one or two key and certificate entries from a KeyCertStore, one in a top and
 * one in a bottom combo box, and then confirm or cancel that choice. A SignatureThread is started
 * from the start button, from the provider management flow or when the window closes, and it
 * reaches back into the dialog through the static accessors near the end. Once initialized is set,
 * reloadCombos rebuilds the combo models. Each redraw of a panel through updateTopPanel or
 * updateBottomPanel ends by recomputing whether OK is enabled. The choice is left in firstKey and
 * secondKey, which are read through getFirstKey and getSecondKey, while isCancelled tells a cancel
 * apart from a confirmation.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.core.config.FeatureSwitches;
import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderDescriptor;
import pl.com.galmelix.crypto.settings.ProviderRegistry;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.digitalsignature.dialogs.PinDialog;
import pl.com.galmelix.digitalsignature.util.CertificateViews;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.validation.CertificateValidity;
import pl.com.galmelix.xml.XmlException;

/**
 * The mode passed to the constructor fixes which of the two panels are shown and which selections
 * OK requires.
 */
public class KeyCertSelectionDialog
		extends BaseDialog
		implements KeyCertSelectionView
{

	private static final long serialVersionUID = -6224563989579646516L;

	/**
	 * Filled once by the static initializer with 27 entries. Some are passed to
	 * MessageManager.getMessage as lookup keys, and others are used directly as font names, button
	 * text, check box text or PIN dialog arguments.
	 */
	private static final String[] messageKeys;

	// Napisy są przechowywane w postaci zakodowanej i dekodowane przy ładowaniu klasy
	static {
		// The encoded text is a run of segments. The first segment has a fixed length of 23
		// characters, and each later segment is preceded by one character whose code gives its
		// length. Both runs append into the same array, so count carries over and the entries of
		// the second run follow those of the first.
		String[] decoded = new String[27];
		int count = 0;

		String encoded = "";
		int length = encoded.length();
		char segmentLength = '\u0017';
		// Starts at -1 because each pass first increments position. On the first pass this only
		// moves it to 0, and on later passes it steps over the length character.
		int position = -1;
		while (true) {
			position++;
			String segment = encoded.substring(position, position + segmentLength);
			// Segments of this first run are unmasked with key 89.
			decoded[count++] = decodeSegment(segment, 89);
			// After the segment, position lands on the next length character, and the loop stops
			// once that lies past the end of the text.
			if ((position += segmentLength) < length) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			break;
		}

		// The second run reuses the same loop with its own text and key 116.
		encoded = "";
		length = encoded.length();
		segmentLength = '\u0017';
		position = -1;
		while (true) {
			position++;
			String segment = encoded.substring(position, position + segmentLength);
			decoded[count++] = decodeSegment(segment, 116);
			if ((position += segmentLength) < length) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			break;
		}
		messageKeys = decoded;
	}

	/**
	 * XORs each character with key ^ mask, where the mask cycles through seven fixed values by
	 * position modulo 7, so positions 0, 7 and 14 share one mask. For key 89 at position 0 the
	 * mask is 1, so that character is XORed with 88. The do-while touches chars[0] before it tests
	 * the length, so the segment must hold at least one character. The result is interned.
	 */
	private static String decodeSegment(String segment, int key)
	{
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 1;
				break;
			case 1:
				mask = 67;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 89;
				break;
			case 4:
				mask = 101;
				break;
			case 5:
				mask = 19;
				break;
			default:
				mask = 27;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * mode dialogu: 0 - oba panele, 1 - tylko górny panel, 2 - tylko dolny panel
	 */
	private int mode = -1;
	/**
	 * Supplies the key lists and the acceptance and additional checks. It is shared with
	 * SignatureThread through getKeyCertStore.
	 */
	private KeyCertStore keyCertStore = null;

	/**
	 * Stays false until setInitialized changes it. Until then reloadCombos does nothing, so the
	 * combos stay empty.
	 */
	private boolean initialized = false;

	private SignatureThread worker = null;

	/**
	 * Held for SignatureThread, which reads and writes it through getHandler and setHandler; no
	 * other method in this class touches it.
	 */
	private ConfirmDialog handler = null;

	/**
	 * Set by confirmSelection and cleared by cancel. The getters hide any entry whose certificate
	 * type is NON_DETERMINED.
	 */
	private KeyCertInfo firstKey = null;
	private KeyCertInfo secondKey = null;

	/**
	 * Combo rows saved before an unlock, so that when the check box is cleared reloadCombos can
	 * reselect the same row in the rebuilt model.
	 */
	private int topIndex = 0;
	private int bottomIndex = 0;

	private Logger logger = null;


	/**
	 * Builds the components, clears the detail labels and disables the details buttons until a
	 * selection arrives, binds Escape and centres the dialog over the owner. It then adapts the
	 * title, height and panel visibility to mode. Any mode other than 0 takes the second title and
	 * shrinks the window by the top panel's height. After that, mode 1 hides the bottom panel,
	 * mode 2 hides the top panel, and any other value hides neither.
	 */
	public KeyCertSelectionDialog(JDialog owner, boolean modal, int mode, 
			KeyCertStore keyCertStore, Logger logger) {
		super(owner, modal);
		this.owner = owner;
		this.mode = mode;
		this.keyCertStore = keyCertStore;
		this.logger = logger;
		this.initComponents();

		topTextLabel.setText(null);
		topIconLabel.setIcon(null);
		topIconLabel.setToolTipText(null);
		this.topActionButton.setEnabled(false);
		bottomTextLabel.setText(null);
		bottomIconLabel.setIcon(null);
		bottomIconLabel.setToolTipText(null);
		this.bottomActionButton.setEnabled(false);

		this.bindEscapeKey();

		this.centerOverDialog(owner);

		// W zależności od trybu zmiana napisów *

		if (this.mode == 0) {
			this.setTitle(MessageManager
					.getMessage(KeyCertSelectionDialog.messageKeys[7]));
		}
		else {
			// The top panel's height is subtracted whichever panel ends up hidden.
			this.setSize(this.getWidth(), this.getHeight()
					- this.topPanel.getHeight());

			this.setTitle(MessageManager
					.getMessage(KeyCertSelectionDialog.messageKeys[2]));
		}

		// One renderer instance serves both combos.
		KeyCertRenderer renderer = new KeyCertRenderer();
		this.topCombo.setRenderer(renderer);
		this.bottomCombo.setRenderer(renderer);

		if (this.mode != 1) {
			if (this.mode == 2) {
				this.topPanel.setVisible(false);
			}
		} else {
			this.bottomPanel.setVisible(false);
		}
		// Enter triggers OK, which only acts while updateOkButton keeps it enabled.
		getRootPane().setDefaultButton(this.okButton);
	}


	/**
	 * Creates the widgets and hands each one a listener object constructed with this dialog. It
	 * lays out the options, top, bottom and button panels from top to bottom with GroupLayout, and
	 * pack then sizes the window to their preferred sizes, which the constructor may later shrink.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initComponents()
	{
		this.topPanel = new JPanel();
		this.topCombo = new JComboBox();
		this.topIconLabel = new JLabel();
		this.topActionButton = new JButton();
		this.topScroll = new JScrollPane();
		this.topTextLabel = new JLabel();
		this.topExtraButton = new JButton();
		this.bottomPanel = new JPanel();
		this.bottomCombo = new JComboBox();
		this.bottomIconLabel = new JLabel();
		this.bottomActionButton = new JButton();
		this.bottomScroll = new JScrollPane();
		this.bottomTextLabel = new JLabel();
		this.buttonPanel = new JPanel();
		this.okButton = new JButton();
		this.cancelButton = new JButton();
		this.optionsPanel = new JPanel();
		this.checkBox = new JCheckBox();
		this.startButton = new JButton();
		this.topExtraButton = new JButton();
		this.bottomExtraButton = new JButton();
		this.optionsButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[15]));
		setResizable(false);
		addWindowListener(new WindowCloseListener(this));

		this.topPanel.setBorder(BorderFactory.createTitledBorder(null,MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[3]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(KeyCertSelectionDialog.messageKeys[16], 0, 11)));
		this.topCombo.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.topCombo.addItemListener(new TopComboListener(this));

		this.topActionButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 10));
		this.topActionButton.setText(MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[12]));
		this.topActionButton.addActionListener(new TopDetailsListener(this));

		this.topTextLabel.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.topTextLabel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		this.topScroll.setViewportView(this.topTextLabel);
		this.topExtraButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 10));
		// This text comes straight from messageKeys, not through MessageManager, and the same
		// holds for the bottom unlock button.
		this.topExtraButton.setText(KeyCertSelectionDialog.messageKeys[26]);
		this.topExtraButton.addActionListener(new TopUnlockListener(this));

		GroupLayout topPanelLayout = new GroupLayout(this.topPanel);
		this.topPanel.setLayout(topPanelLayout);
		// The combo and the scroll pane prefer 588 pixels and may grow to 32767. The stretchable
		// gap before the details button pushes it to the right edge.
		topPanelLayout.setHorizontalGroup(topPanelLayout.
				createParallelGroup(GroupLayout.LEADING).
				add(topPanelLayout.createSequentialGroup().
						addContainerGap().
						add(topPanelLayout.createParallelGroup(GroupLayout.LEADING).
								add(GroupLayout.TRAILING, this.topScroll, GroupLayout.DEFAULT_SIZE, 588, 32767).
								add(GroupLayout.TRAILING, this.topCombo, 0, 588, 32767).
								add(topPanelLayout.createSequentialGroup().
										add(this.topIconLabel).
										add(this.topExtraButton).
										addPreferredGap(LayoutStyle.RELATED, 507, 32767).
										add(this.topActionButton))).
										addContainerGap())
				);
		topPanelLayout.setVerticalGroup(topPanelLayout.
				createParallelGroup(GroupLayout.LEADING).
				add(topPanelLayout.createSequentialGroup().
						add(this.topCombo, -2, -1, -2).
						addPreferredGap(LayoutStyle.RELATED).
						add(this.topScroll, -1, 84, 32767).
						addPreferredGap(LayoutStyle.RELATED).
						add(topPanelLayout.createParallelGroup(GroupLayout.BASELINE).
								add(this.topIconLabel).
								add(this.topActionButton).
								add(this.topExtraButton)))
				);
		this.bottomPanel.setBorder(BorderFactory.createTitledBorder(null,MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[21]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11)));
		this.bottomCombo.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.bottomCombo.addItemListener(new BottomComboListener(this));

		this.bottomActionButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 10));
		this.bottomActionButton.setText(MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[23]));
		this.bottomActionButton.addActionListener(new BottomDetailsListener(this));

		this.bottomTextLabel.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.bottomTextLabel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		this.bottomScroll.setViewportView(this.bottomTextLabel);
		this.bottomExtraButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 10));
		this.bottomExtraButton.setText(KeyCertSelectionDialog.messageKeys[13]);
		this.bottomExtraButton.addActionListener(new BottomUnlockListener(this));

		GroupLayout bottomPanelLayout = new GroupLayout(this.bottomPanel);
		this.bottomPanel.setLayout(bottomPanelLayout);
		bottomPanelLayout.setHorizontalGroup(bottomPanelLayout.
				createParallelGroup(GroupLayout.LEADING).
				add(GroupLayout.TRAILING, bottomPanelLayout.createSequentialGroup().
						addContainerGap().
						add(bottomPanelLayout.createParallelGroup(GroupLayout.TRAILING).
								add(GroupLayout.LEADING, this.bottomScroll, GroupLayout.DEFAULT_SIZE, 588, 32767).
								add(this.bottomCombo, 0, 588, 32767).
								add(GroupLayout.LEADING, bottomPanelLayout.createSequentialGroup().
										add(this.bottomIconLabel).
										add(this.bottomExtraButton).
										addPreferredGap(LayoutStyle.RELATED, 507, 32767).
										add(this.bottomActionButton))).
										addContainerGap())
				);
		bottomPanelLayout.setVerticalGroup(bottomPanelLayout.
				createParallelGroup(GroupLayout.LEADING).
				add(bottomPanelLayout.createSequentialGroup().
						add(this.bottomCombo, -2, -1, -2).
						addPreferredGap(LayoutStyle.RELATED).
						add(this.bottomScroll, -1, 84, 32767).
						addPreferredGap(LayoutStyle.RELATED).
						add(bottomPanelLayout.createParallelGroup(GroupLayout.BASELINE).
								add(this.bottomIconLabel).
								add(this.bottomExtraButton).
								add(this.bottomActionButton)))
				);
		this.okButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.okButton.setText(MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[18]));
		// OK starts disabled, and only updateOkButton enables it.
		this.okButton.setEnabled(false);
		this.okButton.addActionListener(new OkButtonListener(this));

		this.buttonPanel.add(this.okButton);

		this.cancelButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.cancelButton.setText(MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[24]));
		this.cancelButton.setPreferredSize(new Dimension(75, 23));
		this.cancelButton.addActionListener(new CancelButtonListener(this));

		this.buttonPanel.add(this.cancelButton);

		this.checkBox.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		// Starts selected, so the first reloadCombos takes the branch that does not restore saved
		// row positions.
		this.checkBox.setSelected(true);
		// The label is a message wrapped between two fixed entries of messageKeys.
		this.checkBox.setText(KeyCertSelectionDialog.messageKeys[9] + MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[19]) + KeyCertSelectionDialog.messageKeys[8]);
		this.checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.checkBox.setHorizontalAlignment(SwingConstants.LEFT);
		this.checkBox.setMargin(new Insets(0, 0, 0, 0));
		this.checkBox.setVerticalAlignment(SwingConstants.TOP);
		this.checkBox.setVerticalTextPosition(SwingConstants.TOP);
		this.checkBox.addItemListener(new CheckBoxListener(this));

		this.startButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.startButton.setText(MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[10]));
		this.startButton.addActionListener(new StartButtonListener(this));

		this.optionsButton.setFont(new Font(KeyCertSelectionDialog.messageKeys[6], 0, 11));
		this.optionsButton.setText(MessageManager.getMessage(KeyCertSelectionDialog.messageKeys[20]));
		this.optionsButton.addActionListener(new OptionsButtonListener(this));

		GroupLayout optionsPanelLayout = new GroupLayout(this.optionsPanel);
		this.optionsPanel.setLayout(optionsPanelLayout);
		optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.
				createParallelGroup(GroupLayout.LEADING).
				add(GroupLayout.TRAILING, optionsPanelLayout.createSequentialGroup().
						addContainerGap().
						add(this.checkBox, -2, 257, -2).
						add(166, 166, 166).
						add(optionsPanelLayout.createParallelGroup().
								add(this.startButton).
								add(this.optionsButton)).
								addContainerGap())
				);
		optionsPanelLayout.setVerticalGroup(optionsPanelLayout.
				createParallelGroup(GroupLayout.LEADING).
				add(optionsPanelLayout.createSequentialGroup().
						addContainerGap().add(optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).
								add(this.startButton).
								add(this.checkBox, -1, -1, 32767)).add(this.optionsButton).
								addContainerGap())
				);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.
				createParallelGroup(GroupLayout.LEADING).
				add(GroupLayout.TRAILING, layout.createSequentialGroup().
						addContainerGap().
						add(layout.createParallelGroup(GroupLayout.TRAILING).
								add(GroupLayout.LEADING, this.optionsPanel, -1, -1, 32767).
								add(GroupLayout.LEADING, this.topPanel, -1, -1, 32767).
								add(GroupLayout.LEADING, this.bottomPanel, -1, -1, 32767).
								add(GroupLayout.LEADING, this.buttonPanel, -1, 624, 32767)).
								addContainerGap())
				);
		layout.setVerticalGroup(layout.
				createParallelGroup(GroupLayout.LEADING).
				add(layout.createSequentialGroup().
						addContainerGap().
						add(this.optionsPanel, -2, -1, -2).
						addPreferredGap(LayoutStyle.RELATED).
						add(this.topPanel, -2, -1, -2).
						addPreferredGap(LayoutStyle.RELATED).
						add(this.bottomPanel, -2, -1, -2).
						addPreferredGap(LayoutStyle.RELATED).
						add(this.buttonPanel, -2, -1, -2).
						addContainerGap(33, 32767))
				);

		pack();
	}

	/**
	 * Opens the details for whatever the bottom combo holds. updateBottomPanel disables this
	 * button when nothing or a locked entry is selected.
	 */
	@SuppressWarnings("unused")
	void showBottomDetails(ActionEvent e)
	{
		KeyCertInfo info = (KeyCertInfo)this.bottomCombo.getSelectedItem();
		KeyCertDialogs.showCertificateDetails(this.owner, info);
	}

	@SuppressWarnings("unused")
	void showTopDetails(ActionEvent e)
	{
		KeyCertInfo info = (KeyCertInfo)this.topCombo.getSelectedItem();
		KeyCertDialogs.showCertificateDetails(this.owner, info);
	}

	/**
	 * Disables the start button, which SignatureThread can reach through getStartButton. It then
	 * hands the current busy flag to a new SignatureThread and clears the flag. busy is true only
	 * inside manageKeys, so a thread started from there receives true, while one started by the
	 * start button or by cancelOnClose receives false.
	 */
	@SuppressWarnings("unused")
	void startBackgroundTask(ActionEvent e)
	{
		this.startButton.setEnabled(false);
		SignatureThread thread = new SignatureThread(this, this.busy);
		thread.start();
		this.busy = false;
	}

	/**
	 * Sets busy and asks ProviderRegistry for the providers. A non-empty list opens
	 * ProviderListDialog. An empty list, or null from a failed load, opens AddProviderDialog over
	 * the signing provider settings. Both dialogs are modal, so setVisible blocks until the dialog
	 * closes, and the background task starts afterwards with busy still true. If Settings yields
	 * null, neither dialog appears and no task starts.
	 */
	@SuppressWarnings("unused")
	void manageKeys(ActionEvent e)
	{
		this.busy = true;
		List<ProviderDescriptor> list = loadKeyList();
		if ((list != null) && (!list.isEmpty()))
		{
			ProviderListDialog dialog = new ProviderListDialog(this, true, list);
			if (dialog != null) {
				dialog.setVisible(true);
				dialog.dispose();
				startBackgroundTask((ActionEvent)null);
			}
			this.busy = false;
			return;
		}
		Settings settings = Settings.getInstance();
		if (settings != null) {
			AddProviderDialog dialog = 
					new AddProviderDialog(this, true, 
							settings.getSigning().getProviderSettings());

			if (dialog != null) {
				dialog.setVisible(true);
				dialog.dispose();
				startBackgroundTask((ActionEvent)null);
			}
		}
		this.busy = false;
	}

	/**
	 * Returns null instead of throwing when any of the three checked failures occurs, after
	 * printing its stack trace. manageKeys treats that null like an empty list.
	 */
	private List<ProviderDescriptor> loadKeyList()
	{
		List<ProviderDescriptor> keyList = null;
		try {
			keyList = ProviderRegistry.loadProviders();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TransportException e) {
			e.printStackTrace();
		} catch (XmlException e) {
			e.printStackTrace();
		}
		return keyList;
	}

	/**
	 * Closing the window leaves cancelled false and starts a background task just as the start
	 * button does.
	 */
	@SuppressWarnings("unused")
	void cancelOnClose(WindowEvent e)
	{
		startBackgroundTask((ActionEvent)null);
	}

	/**
	 * Rebuilds the combo models from the store, but only once initialized is set and only for the
	 * combos that mode shows. With the check box selected, the lists are fetched with true and
	 * each panel is redrawn for the first entry, which DefaultComboBoxModel selects when elements
	 * are added. With it cleared, both lists are first fetched with true, and the visible ones are
	 * fetched again with false. The saved row is then restored when it still fits.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void reloadCombos(ItemEvent e)
	{
		int i;
		if (this.initialized)
			if (this.checkBox.isSelected()) {
				if ((this.mode == 0) || (this.mode == 1)) {
					DefaultComboBoxModel topModel = new DefaultComboBoxModel();
					KeyCertInfo[] topKeys = 
							this.keyCertStore.listTopKeys(true, null);

					for (i = 0; i < topKeys.length; i++) {
						topModel.addElement(topKeys[i]);
					}
					this.topCombo.setModel(topModel);

					updateTopPanel((ItemEvent)null);
				}
				if ((this.mode == 0) || (this.mode == 2)) {
					DefaultComboBoxModel bottomModel = new DefaultComboBoxModel();
					KeyCertInfo[] bottomKeys = 
							this.keyCertStore.listBottomKeys(true, null);

					for (i = 0; i < bottomKeys.length; i++) {
						bottomModel.addElement(bottomKeys[i]);
					}
					this.bottomCombo.setModel(bottomModel);

					updateBottomPanel((ItemEvent)null);
				}
			}
			else {
				this.keyCertStore.listTopKeys(true, null);
				this.keyCertStore.listBottomKeys(true, null);
				if ((this.mode == 0) || (this.mode == 1)) {
					DefaultComboBoxModel topModel = new DefaultComboBoxModel();
					KeyCertInfo[] topKeys = 
							this.keyCertStore.listTopKeys(false, null);

					for (i = 0; i < topKeys.length; i++) {
						topModel.addElement(topKeys[i]);
					}
					this.topCombo.setModel(topModel);

					// For example, with topIndex 3 and a new list of three entries the index is
					// out of range, so no row is set and updateTopPanel is not called here.
					if ((this.topCombo.getItemCount() > 0) 
							&& (this.topIndex < this.topCombo
									.getItemCount())) {
						this.topCombo.setSelectedIndex(this.topIndex);

						updateTopPanel((ItemEvent)null);
					}
				}
				if ((this.mode == 0) || (this.mode == 2)) {
					DefaultComboBoxModel bottomModel = new DefaultComboBoxModel();
					KeyCertInfo[] bottomKeys = 
							this.keyCertStore.listBottomKeys(false, null);

					for (i = 0; i < bottomKeys.length; i++) {
						bottomModel.addElement(bottomKeys[i]);
					}
					this.bottomCombo.setModel(bottomModel);

					if ((this.bottomCombo.getItemCount() > 0) 
							&& (this.bottomIndex 
									< this.bottomCombo.getItemCount())) {
						this.bottomCombo.setSelectedIndex(this.bottomIndex);

						updateBottomPanel((ItemEvent)null);
					}
				}
			}
	}

	/**
	 * Redraws the bottom panel from the selected entry, and every branch ends by recomputing OK. A
	 * locked entry shows the slot icon, the locked tooltip and the unlock button, with details
	 * disabled. An unlocked entry shows its certificate text and type icon. A red notice appears
	 * under the icon when its dates are invalid, or when the additional check is switched on and
	 * the store rejects the entry. The date failure is tested first, so at most one notice shows.
	 * With no selection the panel is cleared.
	 */
	void updateBottomPanel(ItemEvent e)
	{
		KeyCertInfo info = (KeyCertInfo)this.bottomCombo.getSelectedItem();
		if (info != null) {
			if (info.isLocked()) {
				this.bottomIconLabel.setIcon(CertificateViews.getSlotIcon(32));
				this.bottomTextLabel.setText(
						CertificateViews.buildCertificateHtml(info, 560));
				this.bottomIconLabel.setToolTipText(
						CertificateViews.getLockedTooltip());
				this.bottomActionButton.setEnabled(false);
				this.bottomIconLabel.setText("");
				this.bottomExtraButton.setVisible(true);
				updateOkButton();
				return;
			}
			this.bottomTextLabel.setText(
					CertificateViews.buildCertificateHtml(info, 560));
			this.bottomIconLabel.setIcon(
					CertificateViews.getCertificateIconWithSize(
							info.getCertificateType(), 32));

			boolean certDateInvalid = !CertificateValidity.isDateValid(info);
			if (certDateInvalid) {
				this.bottomIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
				this.bottomIconLabel.setForeground(Color.RED);
				this.bottomIconLabel.setText(
						MessageManager
						.getMessage(KeyCertSelectionDialog.messageKeys[25]));
			} else if (!FeatureSwitches.isAdditionalCheckEnabled()) {
				this.bottomIconLabel.setText("");
			} else {
				if (!this.keyCertStore.passesAdditionalCheck(info)) {
					this.bottomIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
					this.bottomIconLabel.setForeground(Color.RED);
					this.bottomIconLabel.setText(
							MessageManager
							.getMessage(KeyCertSelectionDialog.messageKeys[11]));
				}
				else {
					this.bottomIconLabel.setText("");
				}
			}
			this.bottomIconLabel
			.setToolTipText(
					CertificateViews.getCertificateLabel(
							info.getCertificateType()));
			this.bottomActionButton.setEnabled(true);
			this.bottomExtraButton.setVisible(false);
			updateOkButton();
		}
		else {
			this.bottomTextLabel.setText(null);
			this.bottomIconLabel.setIcon(null);
			this.bottomIconLabel.setToolTipText(null);
			this.bottomActionButton.setEnabled(false);
			this.bottomExtraButton.setVisible(false);

			updateOkButton();
		}
	}

	/**
	 * Marks the choice cancelled and clears both results, so afterwards both getters return null.
	 * It then logs the event and disposes the dialog.
	 */
	@SuppressWarnings("unused")
	void cancel(ActionEvent e)
	{
		this.cancelled = true;
		this.firstKey = null;
		this.secondKey = null;

		pl.com.galmelix.logging.EventLogger.log(Level.INFO,
				pl.com.galmelix.logging.LogMessages.CERTIFICATE_SET_CANCEL);
		dispose();
	}

	/**
	 * Mirrors updateBottomPanel for the top combo, using its own message entries for the date and
	 * additional-check notices.
	 */
	void updateTopPanel(ItemEvent e)
	{
		KeyCertInfo info = (KeyCertInfo)this.topCombo.getSelectedItem();
		if (info != null) {
			if (info.isLocked()) {
				this.topIconLabel.setIcon(CertificateViews.getSlotIcon(32));
				this.topTextLabel
				.setText(
						CertificateViews
						.buildCertificateHtml(info, 560));
				this.topIconLabel.setToolTipText(
						CertificateViews.getLockedTooltip());
				this.topActionButton.setEnabled(false);
				this.topIconLabel.setText("");
				this.topExtraButton.setVisible(true);
				updateOkButton();
				return;
			}
			this.topTextLabel
			.setText(
					CertificateViews
					.buildCertificateHtml(info, 560));
			this.topIconLabel
			.setIcon(CertificateViews.getCertificateIconWithSize(
					info.getCertificateType(), 32));

			boolean certDateInvalid = !CertificateValidity.isDateValid(info);
			if (certDateInvalid) {
				this.topIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
				this.topIconLabel.setForeground(Color.RED);
				this.topIconLabel.setText(MessageManager
						.getMessage(KeyCertSelectionDialog.messageKeys[0]));
			} else if (!FeatureSwitches.isAdditionalCheckEnabled()) {
				this.topIconLabel.setText("");
			} else {
				if (!this.keyCertStore.passesAdditionalCheck(info)) {
					this.topIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
					this.topIconLabel.setForeground(Color.RED);
					this.topIconLabel.setText(MessageManager
							.getMessage(KeyCertSelectionDialog.messageKeys[4]));
				}
				else {
					this.topIconLabel.setText("");
				}
			}
			this.topIconLabel.setToolTipText(
					CertificateViews.getCertificateLabel(
							info.getCertificateType()));
			this.topActionButton.setEnabled(true);
			this.topExtraButton.setVisible(false);
			updateOkButton();
		}
		else {
			this.topTextLabel.setText(null);
			this.topIconLabel.setIcon(null);
			this.topIconLabel.setToolTipText(null);
			this.topActionButton.setEnabled(false);
			this.topExtraButton.setVisible(false);
			updateOkButton();
		}
	}

	/**
	 * Stores the top selection as the first key. In single-key mode the same entry also becomes
	 * the second key. Otherwise the second key is taken from the bottom combo only while that
	 * combo is enabled, and it keeps its previous value when the combo is not.
	 */
	@SuppressWarnings("unused")
	void confirmSelection(ActionEvent e)
	{
		this.firstKey = (KeyCertInfo)this.topCombo.getSelectedItem();
		if (FeatureSwitches.isSingleKeyMode()) {
			this.secondKey = this.firstKey;
		}
		else
		{
			if (this.bottomCombo.isEnabled()) {
				this.secondKey = 
						((KeyCertInfo)this.bottomCombo.getSelectedItem());
			}
		}
		dispose();
	}

	/**
	 * Enables OK only when every entry the mode requires is accepted by the store, lies within its
	 * validity dates and, with the additional check switched on, passes that check too. Mode 0
	 * needs both combos to qualify, mode 1 only the top and mode 2 only the bottom. Any other mode
	 * leaves OK disabled.
	 */
	private void updateOkButton()
	{
		boolean flag = false;

		// W trybie 0 brane pod uwagę oba certyfikaty,
		// w trybie 1 tylko górny, w trybie 2 tylko dolny.

		switch (this.mode) {
		case 0:
			KeyCertInfo topKey = 
			(KeyCertInfo)this.topCombo.getSelectedItem();
			KeyCertInfo bottomKey = 
			(KeyCertInfo)this.bottomCombo.getSelectedItem();

			boolean accepted = this.keyCertStore.isTopKeyAccepted(topKey)
					&& this.keyCertStore.isBottomKeyAccepted(bottomKey);

			// For example, in mode 0 with both entries accepted but the bottom one out of date,
			// flag becomes false, and short-circuiting then skips the additional check.
			flag = accepted
					&& CertificateValidity.isDateValid(topKey)
					&& CertificateValidity.isDateValid(bottomKey);

			if (FeatureSwitches.isAdditionalCheckEnabled()) {
				flag = flag
						&& this.keyCertStore.passesAdditionalCheck(topKey)
						&& this.keyCertStore.passesAdditionalCheck(bottomKey);
			}
			break;
		case 1:
			KeyCertInfo key = (KeyCertInfo) this.topCombo
					.getSelectedItem();

			flag = this.keyCertStore.isTopKeyAccepted(key)
					&& CertificateValidity.isDateValid(key);

			if (FeatureSwitches.isAdditionalCheckEnabled()) {
				flag = flag && this.keyCertStore.passesAdditionalCheck(key);
			}
			break;
		case 2:

			KeyCertInfo key1 = (KeyCertInfo)this.bottomCombo.getSelectedItem();

			flag = this.keyCertStore.isBottomKeyAccepted(key1)
					&& CertificateValidity.isDateValid(key1);

			if (FeatureSwitches.isAdditionalCheckEnabled()) {
				flag = flag && this.keyCertStore.passesAdditionalCheck(key1);
			}
		}
		this.okButton.setEnabled(flag);
	}

	/**
	 * Remembers the top row, then keeps asking for the PIN of the selected entry until unLock
	 * accepts it or the PIN dialog returns null. After each entered PIN the combos are reloaded so
	 * the panel shows the new lock state, and a refused PIN reopens the dialog. Cancelling the
	 * dialog ends the loop without a reload.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	void unlockTopKey(ActionEvent e)
	{
		KeyCertInfo info = (KeyCertInfo)this.topCombo.getSelectedItem();

		// Saved before any reload, because setting a new model drops the current selection.
		this.topIndex = this.topCombo.getSelectedIndex();
		if (info != null) {
			boolean inserted = false;

			PinDialog dialog = null;
			do {
				dialog = 
						KeyCertDialogs.createPasswordDialog(this.owner, info, 
								messageKeys[14], 
								messageKeys[22], false, true);

				dialog.setVisible(true);

				char[] password = dialog.getPin();
				if (password != null) {
					inserted = info.unLock(password);
					reloadCombos((ItemEvent)null);
				}
				else {
					inserted = true;
				}
			}
			while (!inserted);
		}
	}

	/**
	 * Runs the same loop as unlockTopKey on the bottom combo, with its own dialog texts and saved
	 * bottomIndex.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	void unlockBottomKey(ActionEvent e)
	{
		KeyCertInfo info = (KeyCertInfo)this.bottomCombo.getSelectedItem();

		this.bottomIndex = this.bottomCombo.getSelectedIndex();
		if (info != null) {
			boolean inserted = false;

			PinDialog dialog = null;
			do {
				dialog = 
						KeyCertDialogs.createPasswordDialog(this.owner, info, 
								messageKeys[1], 
								messageKeys[17], false, true);

				dialog.setVisible(true);

				char[] password = dialog.getPin();
				if (password != null) {
					inserted = info.unLock(password);
					reloadCombos((ItemEvent)null);
				}
				else {
					inserted = true;
				}
			}
			while (!inserted);

		}
	}

	/**
	 * Czy wybór został anulowany.
	 */
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	/**
	 * Returns null when nothing was confirmed, when the choice was cancelled, and when the chosen
	 * entry's type is NON_DETERMINED, so callers only need to handle one absent case.
	 */
	public KeyCertInfo getFirstKey()
	{
		if ((this.firstKey == null) || (this.firstKey
				.getCertificateType() == SupportedCertificateType.NON_DETERMINED)) {
			return null;
		}
		return this.firstKey;
	}

	/**
	 * Applies the same filter as getFirstKey. After a confirmation in single-key mode it returns
	 * the same entry as getFirstKey.
	 */
	public KeyCertInfo getSecondKey()
	{
		if ((this.secondKey == null) || (this.secondKey
				.getCertificateType() == SupportedCertificateType.NON_DETERMINED)) {
			return null;
		}
		return this.secondKey;
	}

	/**
	 * Runs ShowErrorRunnable on the event dispatch thread and waits until it finishes, so a
	 * background caller blocks meanwhile. If that hand-off fails, the failure is logged as severe
	 * only when a logger was supplied; otherwise it is dropped.
	 */
	@SuppressWarnings("unused")
	private void showError(String message)
	{
		try {
			SwingUtilities.invokeAndWait(new ShowErrorRunnable(this, message));
		}
		catch (Exception ex)
		{
			if (this.logger != null)
				this.logger.log(Level.SEVERE, 
						MessageManager.getMessage(messageKeys[5]), ex);
		}
	}

	// Entry points for SignatureThread, which searches the keys for the dialog
	static String[] getStrings2() {
		// Hands out the shared array itself, not a copy.
		return messageKeys;
	}

	/**
	 * Lets the background task read and set the flag that reloadCombos checks before it touches
	 * the combos.
	 */
	static boolean isInitialized(KeyCertSelectionDialog dialog) {
		return dialog.initialized;
	}

	static void setInitialized(KeyCertSelectionDialog dialog, boolean initialized) {
		dialog.initialized = initialized;
	}

	static KeyCertStore getKeyCertStore(KeyCertSelectionDialog dialog) {
		return dialog.keyCertStore;
	}

	/**
	 * Gives the background task the start button that startBackgroundTask disables.
	 */
	static JButton getStartButton(KeyCertSelectionDialog dialog) {
		return dialog.startButton;
	}

	static Logger getLogger(KeyCertSelectionDialog dialog) {
		return dialog.logger;
	}

	static ConfirmDialog getHandler(KeyCertSelectionDialog dialog) {
		return dialog.handler;
	}

	static void setHandler(KeyCertSelectionDialog dialog, ConfirmDialog handler) {
		dialog.handler = handler;
	}

	/**
	 * Lets outside callers reach the private showError.
	 */
	static void dispatchShowError(KeyCertSelectionDialog dialog, String message) {
		dialog.showError(message);
	}

	/**
	 * Lets the background task rebuild the combos, which has no effect until setInitialized has
	 * set the flag to true.
	 */
	static void dispatchReloadCombos(KeyCertSelectionDialog dialog, ItemEvent e) {
		dialog.reloadCombos(e);
	}

	/**
	 * Set only by cancel. Closing through the window frame leaves it false.
	 */
	private boolean cancelled = false;
	/**
	 * Parent of the details and PIN dialogs. The constructor stores it here as well as passing it
	 * to the superclass.
	 */
	JDialog owner = null;
	/**
	 * True only while manageKeys runs, and read by startBackgroundTask.
	 */
	private boolean busy = false;

	private JButton okButton;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton topActionButton;
	private JComboBox topCombo;
	private JLabel topIconLabel;
	private JLabel topTextLabel;
	private JPanel topPanel;
	private JScrollPane topScroll;
	private JButton bottomActionButton;
	private JComboBox bottomCombo;
	private JLabel bottomIconLabel;
	private JLabel bottomTextLabel;
	private JPanel bottomPanel;
	private JScrollPane bottomScroll;

	private JPanel optionsPanel;

	/**
	 * Selects which of the two listing branches reloadCombos takes.
	 */
	private JCheckBox checkBox;
	private JButton startButton;
	/**
	 * Unlock buttons, made visible only while the selected entry is locked.
	 */
	private JButton topExtraButton;
	private JButton bottomExtraButton;
	private JButton optionsButton;
}
