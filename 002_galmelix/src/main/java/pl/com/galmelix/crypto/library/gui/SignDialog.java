/*
 * Builds and drives a modal Swing dialog for signing, verifying or encrypting a file. It extends
 * AbstractSignDialog, and the controller, certificates, operation and counters it uses come from
 * that superclass. The constructor builds the widget tree with GroupLayout, then swaps the
 * placeholder texts for localized messages, then sizes and centres the window. The three radio
 * buttons, the other buttons and the certificate labels reach private handlers through listener
 * objects and the static fire* bridges, and those handlers pass the request on to the controller.
 * The controller calls back through the overridden setters and show* methods to switch tabs,
 * update labels and rebuild the certificate area. The static initializer fills a shared string
 * table that supplies resource paths, action keys and message keys.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.menu.MenuButton;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.library.gui.menu.OperationType;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.digitalsignature.util.CertificateViews;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.swing.ExtBasicTabbedPaneUI;

public class SignDialog extends AbstractSignDialog {

	/**
	 * The four size limits are assigned in the static initializer, not here. The constructor uses
	 * all four to choose the first window size, and componentResized uses only the minimums to
	 * stop the user shrinking the dialog.
	 */
	private static int minWidth;

	private static int minHeight;

	private static int maxWidth;

	private static int maxHeight;

	/**
	 * Holds the full, unshortened file name from the latest show*Progress call. updateMessageLabel
	 * rebuilds the label text from this field on every resize, so no detail is lost when the label
	 * shows a shortened version.
	 */
	private String messageText = "";

	private JButton confirmButton;

	private JButton cancelButton;

	private JButton exportButton;

	private JButton toggleButton;

	private JButton browseButton;

	private JButton printButton;

	/**
	 * Uses a one-row GridLayout whose children change at runtime. The first and second certificate
	 * panels or the no-certificate panel are added and removed by resetView, onResetAction and
	 * updateSecondCertificate.
	 */
	private JPanel certificatePanel;

	private JButton sendButton;

	private JButton secondCertButton;

	private JCheckBox dataCheckBox;

	private JCheckBox signatureCheckBox;

	private JPanel checkBoxPanel;

	private JLabel fileNameLabel;

	private JLabel infoLabel;

	private JPanel headerPanel;

	private JLabel detailLabel;

	private JPanel previewPanel;

	private JRadioButton verifyRadio;

	private JRadioButton encryptRadio;

	private JRadioButton signRadio;

	private JScrollPane textScrollPane;

	private JLabel progressLabel;

	private JLabel logoLabel;

	private JLabel firstCertLabel;

	private JLabel firstCertInfoLabel;

	private JLabel resultLabel;

	private JLabel secondCertInfoLabel;

	private JLabel secondCertLabel;

	private JLabel statusLabel;

	private JPanel contentPanel;

	/**
	 * Holds a single detail panel set through setDetailPanel. onTreeSelectionChanged empties it
	 * when a new tree item is selected.
	 */
	private JPanel detailContainer;

	private JPanel logoPanel;

	private JPanel tabsPanel;

	private JPanel firstCertPanel;

	private JPanel secondCertPanel;

	private JPanel optionsPanel;

	private JProgressBar progressBar;

	private JPanel progressPanel;

	private ButtonGroup radioGroup;

	/**
	 * Shown in place of the certificate panels only when the dialog is active and no first
	 * certificate exists. It starts disabled and is moved in or out of certificatePanel by
	 * resetView and onResetAction.
	 */
	private JPanel noCertPanel;

	private JButton addCertButton;

	private JScrollPane firstCertScroll;

	private JPanel actionPanel;

	/**
	 * Receives the first MenuButton of the current operation on each tree selection. It is also
	 * exposed to helper classes through getPreviewHolder.
	 */
	private JPanel previewHolder;

	/**
	 * Its tabs are used by index: 0 holds the action panel, 1 the progress panel, 2 the result
	 * panel and 3 the status panel. The selection methods below depend on this order.
	 */
	private JTabbedPane tabbedPane;

	private JLabel headerLabel;

	private JPanel textPanel;

	private JPanel resultPanel;

	private JPanel emptyPanel;

	private JScrollPane secondCertScroll;

	/**
	 * Shared lookup table with 51 slots, filled once by the static initializer. Code elsewhere
	 * reads it by fixed index, for example strings[50], so both the table size and the order of
	 * its entries must stay in step with those indices.
	 */
	private static final String[] strings;

	static {
		// decodes the encoded string table, stored as length-prefixed chunks
		String[] decoded = new String[51];
		// count is the next free slot in decoded. More than 51 chunks across both segments would
		// overflow the array.
		int count = 0;
		String data = "";
		// Only the first chunk of each segment uses this starting length. Each later length is
		// read from the character that follows the previous chunk.
		int chunkLength = 5;
		// The mask selects the segment: 51 while reading the first segment and 94 for the second.
		// The same value is passed to decode for every chunk in that segment.
		int mask = 51;
		int position = -1;
		while (true) {
			// position is left on a length character, or at -1 at the start of a segment. The
			// pre-increment moves it to the first character of the chunk.
			position++;
			decoded[count++] = decode(data.substring(position, position
					+ chunkLength), mask);
			position += chunkLength;
			// Any data left after the chunk means the character at position is the next chunk's
			// length, and the loop reads it on its next pass.
			if (position < data.length()) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The first segment ends with mask still 51, so the loop switches to the second
			// segment. Once the second segment runs out, mask is 94 and the loop stops.
			if (mask != 51) {
				break;
			}
			// Resets the loop state for the second segment: a new data string, a starting length
			// of 7, mask 94, and position at -1 so the pre-increment lands on index 0.
			data = "";
			chunkLength = 7;
			mask = 94;
			position = -1;
		}
		strings = decoded;
		// The limits are set after the table so that all static state is ready before any
		// constructor runs.
		minWidth = 800;
		minHeight = 550;
		maxWidth = 1400;
		maxHeight = 1000;
	}

	/**
	 * Each character is XORed with the segment mask combined with one of seven fixed keys, and the
	 * key is picked by the character's position modulo 7. For example, position 8 gives 8 % 7 = 1
	 * and so key 106, XORed with the mask. XOR undoes itself, so applying the same mask and key
	 * sequence twice returns the input.
	 */
	private static String decode(String chunk, int mask) {

		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			// The key cycle repeats every seven characters. Position 0 pairs with 109, position 6
			// with the default 58, and position 7 wraps back to 109.
			switch (i % 7) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 98;
				break;
			case 4:
				key = 114;
				break;
			case 5:
				key = 49;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ (mask ^ key));
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * The order of calls matters. initComponents must run first, because localizeTexts and the
	 * cursor, key binding and size code all touch the components it creates. The size argument may
	 * be null or too small, and either case falls back to a size based on the screen.
	 */
	public SignDialog(Dimension size) {

		initComponents();

		// Replaces the placeholder texts set while building the components with localized
		// messages.
		localizeTexts();

		// The hand cursor marks the two labels that carry mouse listeners added in initComponents.
		firstCertInfoLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		secondCertLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// Binds F1 for any component inside the dialog. The key stored in the input map must equal
		// the key used in the action map, otherwise F1 fires no HelpAction.
		InputMap map = this.getRootPane().getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), strings[3]);
		this.getRootPane().getActionMap().put(strings[27], new HelpAction(this));

		// Because the dialog is modal, showing it blocks input to the other windows of the
		// application until it closes.
		setModal(true);
		setResizable(true);
		// A requested size is used only if it reaches both minimums, 800 by 550. For example, 900
		// by 500 is rejected because the height is below the minimum.
		if ((size != null) && (size.getWidth() >= minWidth)
				&& (size.getHeight() >= minHeight)) {
			setSize(size);
		} else {
			Dimension dim = getToolkit().getScreenSize();
			int width = (int) dim.getWidth();
			// Leaves 50 pixels of screen height free. For example, a 1080-pixel screen gives 1030.
			int height = (int) getToolkit().getScreenSize().getHeight() - 50;
			// A screen too small for the minimum still gets 800 by 550, even if the dialog then
			// extends past the screen edges.
			if ((width < minWidth) || (height < minHeight)) {
				setSize(minWidth, minHeight);
			} else if (width <= maxWidth) {
				setSize(width, height);
			} else if (height > maxHeight) {
				setSize(maxWidth, maxHeight);
			} else {
				setSize(width, height);
			}
		}
		// The confirm button starts disabled until the controller enables it through
		// setConfirmEnabled.
		setConfirmEnabled(false);
		Dimension dim = getSize();
		// Centres the dialog using the size just chosen. For example, a 1400 by 1000 dialog on a
		// 1920 by 1080 screen is placed at 260, 40.
		int x = (int) (getToolkit().getScreenSize().getWidth() / 2.0 - dim
				.getSize().getWidth() / 2.0);
		int y = (int) (getToolkit().getScreenSize().getHeight() / 2.0 - dim
				.getSize().getHeight() / 2.0);
		setLocation(x, y);
	}

	/**
	 * Each cast to TitledBorder depends on initComponents having given that panel a titled border.
	 * A space is added on each side of every title so it does not touch the border line.
	 */
	private void localizeTexts() {

		((TitledBorder) optionsPanel.getBorder())
				.setTitle(" "
						+ MessageManager.getMessage(strings[32])
						+ " ");
		((TitledBorder) tabsPanel.getBorder())
				.setTitle(" "
						+ MessageManager.getMessage(strings[12])
						+ " ");
		((TitledBorder) firstCertPanel.getBorder())
				.setTitle(" "
						+ MessageManager.getMessage(strings[22])
						+ " ");
		((TitledBorder) secondCertPanel.getBorder())
				.setTitle(" "
						+ MessageManager.getMessage(strings[44])
						+ " ");
		((TitledBorder) noCertPanel.getBorder())
				.setTitle(" "
						+ MessageManager.getMessage(strings[37])
						+ " ");
		signRadio.setText(MessageManager.getMessage(strings[39]));
		verifyRadio.setText(MessageManager.getMessage(strings[46]));
		encryptRadio.setText(MessageManager.getMessage(strings[33]));
		browseButton.setText(MessageManager.getMessage(strings[16]));
		toggleButton.setText(MessageManager.getMessage(strings[43]));
		exportButton.setText(MessageManager.getMessage(strings[2]));
		cancelButton.setText(MessageManager.getMessage(strings[17]));
		confirmButton.setText(MessageManager.getMessage(strings[8]));
		signatureCheckBox.setText(MessageManager.getMessage(strings[34]));
		dataCheckBox.setText(MessageManager.getMessage(strings[13]));
		sendButton.setText(MessageManager.getMessage(strings[23]));
		secondCertButton.setText(MessageManager.getMessage(strings[14]));
		addCertButton.setText(MessageManager.getMessage(strings[28]));
	}

	/**
	 * Creates every component first and then configures and lays out each panel from the inside
	 * out. Each child panel's GroupLayout must be set before the panel is added to its parent, and
	 * pack() at the end computes the preferred size, which the constructor then overrides.
	 */
	private void initComponents() {
		radioGroup = new ButtonGroup();
		logoPanel = new JPanel();
		logoLabel = new JLabel();
		contentPanel = new JPanel();
		optionsPanel = new JPanel();
		signRadio = new JRadioButton();
		verifyRadio = new JRadioButton();
		encryptRadio = new JRadioButton();
		detailContainer = new JPanel();
		browseButton = new JButton();
		toggleButton = new JButton();
		tabsPanel = new JPanel();
		tabbedPane = new JTabbedPane();
		actionPanel = new JPanel();
		exportButton = new JButton();
		printButton = new JButton();
		previewPanel = new JPanel();
		infoLabel = new JLabel();
		progressPanel = new JPanel();
		progressLabel = new JLabel();
		progressBar = new JProgressBar();
		resultPanel = new JPanel();
		textScrollPane = new JScrollPane();
		resultLabel = new JLabel();
		cancelButton = new JButton();
		confirmButton = new JButton();
		emptyPanel = new JPanel();
		statusLabel = new JLabel();
		checkBoxPanel = new JPanel();
		signatureCheckBox = new JCheckBox();
		dataCheckBox = new JCheckBox();
		headerPanel = new JPanel();
		textPanel = new JPanel();
		headerLabel = new JLabel();
		fileNameLabel = new JLabel();
		previewHolder = new JPanel();
		detailLabel = new JLabel();
		certificatePanel = new JPanel();
		firstCertPanel = new JPanel();
		firstCertInfoLabel = new JLabel();
		sendButton = new JButton();
		firstCertScroll = new JScrollPane();
		firstCertLabel = new JLabel();
		secondCertPanel = new JPanel();
		secondCertLabel = new JLabel();
		secondCertButton = new JButton();
		secondCertScroll = new JScrollPane();
		secondCertInfoLabel = new JLabel();
		noCertPanel = new JPanel();
		addCertButton = new JButton();

		// Clicking the window's close button does nothing by itself. Any close handling must come
		// from code outside this method.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		logoPanel.setBackground(new Color(255, 255, 255));

		logoLabel.setBackground(new Color(255, 255, 255));
		logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// The logo path is resolved relative to this class. A missing resource would make
		// getResource return null before the icon is built.
		logoLabel.setIcon(new ImageIcon(getClass().getResource(
				strings[1])));

		GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
		logoPanel.setLayout(logoPanelLayout);
		logoPanelLayout.setHorizontalGroup(logoPanelLayout.createParallelGroup(
				GroupLayout.LEADING).add(logoLabel, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		logoPanelLayout.setVerticalGroup(logoPanelLayout.createParallelGroup(
				GroupLayout.LEADING).add(
				logoPanelLayout.createSequentialGroup().add(logoLabel,
						GroupLayout.PREFERRED_SIZE, 852,
						GroupLayout.PREFERRED_SIZE).addContainerGap(
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		optionsPanel
				.setBorder(BorderFactory.createTitledBorder(strings[25]));
		optionsPanel.setPreferredSize(new Dimension(435, 173));

		// Putting the three radio buttons in one group keeps exactly one of them selected.
		// getSelectedOption depends on this.
		radioGroup.add(signRadio);
		// Sign is the initial option, which matches setSelectedOption(1) in resetState.
		signRadio.setSelected(true);
		signRadio.setText(strings[15]);
		signRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		signRadio.setMargin(new Insets(0, 0, 0, 0));
		// Each option listener takes the dialog so it can call back into it. The option codes it
		// leads to are set in the on*OptionAction handlers.
		signRadio.addActionListener(new SignOptionAction(this));

		radioGroup.add(verifyRadio);
		verifyRadio.setText(strings[30]);
		verifyRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		verifyRadio.setMargin(new Insets(0, 0, 0, 0));
		verifyRadio.addActionListener(new VerifyOptionAction(this));

		radioGroup.add(encryptRadio);
		encryptRadio.setText(strings[7]);
		encryptRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		encryptRadio.setMargin(new Insets(0, 0, 0, 0));
		encryptRadio.addActionListener(new EncryptOptionAction(this));

		// A 1 by 1 grid makes the single detail panel fill the container.
		detailContainer.setLayout(new GridLayout(1, 1));

		browseButton.setText(strings[18]);
		browseButton.setMaximumSize(new Dimension(121, 23));
		browseButton.setMinimumSize(new Dimension(121, 23));
		browseButton.setPreferredSize(new Dimension(121, 23));
		browseButton.addActionListener(new BrowseAction(this));

		toggleButton.setText(strings[21]);
		// The button is wired to a SendAction listener.
		toggleButton.addActionListener(new SendAction(this));

		GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
		optionsPanel.setLayout(optionsPanelLayout);
		optionsPanelLayout
				.setHorizontalGroup(optionsPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(optionsPanelLayout
								.createSequentialGroup()
								.add(optionsPanelLayout
										.createParallelGroup(GroupLayout.LEADING)
										.add(
												optionsPanelLayout
														.createSequentialGroup()
														.add(signRadio)
														.add(22, 22, 22).add(
																verifyRadio)
														.add(16, 16, 16)
														.add(encryptRadio)
														.addPreferredGap(
																LayoutStyle.RELATED,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(browseButton,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(16, 16, 16).add(
																toggleButton))
										.add(detailContainer,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap()));
		optionsPanelLayout
				.setVerticalGroup(optionsPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(optionsPanelLayout
								.createSequentialGroup()
								.add(optionsPanelLayout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(signRadio).add(verifyRadio).add(
												encryptRadio).add(toggleButton)
										.add(browseButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED).add(
										detailContainer,
										GroupLayout.DEFAULT_SIZE, 178,
										Short.MAX_VALUE).addContainerGap()));

		tabsPanel.setBorder(BorderFactory
				.createTitledBorder(strings[24]));
		// Tabs sit on the left, and the titles are set when each tab is added.
		tabbedPane.setTabPlacement(JTabbedPane.LEFT);
		// Disabling the tabbed pane stops the user switching tabs. Only the controller moves
		// between tabs, through selectFirstTab, showPreview and showThirdTab.
		tabbedPane.setEnabled(false);

		exportButton.setText(strings[40]);
		exportButton.setMaximumSize(new Dimension(90, 23));
		exportButton.setMinimumSize(new Dimension(90, 23));
		exportButton.setPreferredSize(new Dimension(90, 23));
		exportButton.addActionListener(new CertAction(this));

		printButton.setText(strings[42]);
		// Print starts disabled. setPrintEnabled turns it on, and resetView turns it off again
		// when there is no active state or no first certificate.
		printButton.setEnabled(false);
		printButton.setMaximumSize(new Dimension(90, 23));
		printButton.setMinimumSize(new Dimension(90, 23));
		printButton.setPreferredSize(new Dimension(90, 23));
		printButton.addActionListener(new PrintAction(this));

		previewPanel.setBackground(new Color(255, 255, 255));
		previewPanel.setBorder(BorderFactory.createTitledBorder(""));

		infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoLabel.setText(strings[19]);

		GroupLayout previewPanelLayout = new GroupLayout(previewPanel);
		previewPanel.setLayout(previewPanelLayout);
		previewPanelLayout.setHorizontalGroup(previewPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(infoLabel,
						GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE));
		previewPanelLayout
				.setVerticalGroup(previewPanelLayout.createParallelGroup(
						GroupLayout.LEADING).add(infoLabel,
						GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE));

		GroupLayout actionPanelLayout = new GroupLayout(actionPanel);
		actionPanel.setLayout(actionPanelLayout);
		actionPanelLayout
				.setHorizontalGroup(actionPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								actionPanelLayout
										.createSequentialGroup()
										.add(
												previewPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.add(40, 40, 40).add(
												actionPanelLayout
														.createParallelGroup(
																GroupLayout.TRAILING)
														.add(printButton,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(exportButton,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));
		actionPanelLayout
				.setVerticalGroup(actionPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								actionPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												actionPanelLayout
														.createParallelGroup(
																GroupLayout.TRAILING)
														.add(
																GroupLayout.LEADING,
																previewPanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																actionPanelLayout
																		.createSequentialGroup()
																		.add(
																				printButton,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.RELATED,
																				46,
																				Short.MAX_VALUE)
																		.add(
																				exportButton,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));

		// Tab index 0 is the action panel with the preview box and the print and export buttons.
		tabbedPane.addTab("", actionPanel);

		progressLabel.setForeground(new Color(0, 0, 102));
		progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		progressLabel.setVerticalAlignment(SwingConstants.TOP);

		// An indeterminate bar animates without a value, so the progress tab needs only its label
		// text updated through setProgressText.
		progressBar.setIndeterminate(true);

		GroupLayout progressPanelLayout = new GroupLayout(progressPanel);
		progressPanel.setLayout(progressPanelLayout);
		progressPanelLayout
				.setHorizontalGroup(progressPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								progressPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												progressPanelLayout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(progressLabel,
																GroupLayout.DEFAULT_SIZE, 814,
																Short.MAX_VALUE)
														.add(progressBar,
																GroupLayout.DEFAULT_SIZE, 814,
																Short.MAX_VALUE))
										.addContainerGap()));
		progressPanelLayout.setVerticalGroup(progressPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						GroupLayout.TRAILING,
						progressPanelLayout
								.createSequentialGroup()
								.add(30, 30, 30)
								.add(progressBar, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).add(23, 23,
										23).add(progressLabel,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).add(88, 88, 88)));

		// Tab index 1 is the progress panel, which showPreview selects.
		tabbedPane.addTab("", progressPanel);

		textScrollPane.setBorder(BorderFactory.createTitledBorder(""));

		resultLabel.setBackground(new Color(255, 255, 255));
		resultLabel.setHorizontalAlignment(SwingConstants.LEFT);
		resultLabel.setText(strings[6]);
		resultLabel.setOpaque(true);
		textScrollPane.setViewportView(resultLabel);

		cancelButton.setText(strings[20]);
		cancelButton.setMaximumSize(new Dimension(90, 23));
		cancelButton.setMinimumSize(new Dimension(90, 23));
		cancelButton.setPreferredSize(new Dimension(90, 23));
		// The cancel button's text can later be replaced through setCancelText. Its listener is a
		// CheckSignatureAction.
		cancelButton.addActionListener(new CheckSignatureAction(this));

		confirmButton.setText(strings[31]);
		confirmButton.setMaximumSize(new Dimension(90, 23));
		confirmButton.setMinimumSize(new Dimension(90, 23));
		confirmButton.setPreferredSize(new Dimension(90, 23));
		// The confirm button is wired to a CheckDataAction, and the constructor disables it.
		confirmButton.addActionListener(new CheckDataAction(this));

		GroupLayout resultPanelLayout = new GroupLayout(resultPanel);
		resultPanel.setLayout(resultPanelLayout);
		resultPanelLayout.setHorizontalGroup(resultPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						GroupLayout.TRAILING,
						resultPanelLayout
								.createSequentialGroup()
								.add(textScrollPane, GroupLayout.DEFAULT_SIZE,
										683, Short.MAX_VALUE).add(51, 51, 51)
								.add(resultPanelLayout.createParallelGroup(
										GroupLayout.TRAILING).add(cancelButton,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
										.add(confirmButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		resultPanelLayout
				.setVerticalGroup(resultPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								resultPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												resultPanelLayout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(
																GroupLayout.TRAILING,
																textScrollPane,
																GroupLayout.DEFAULT_SIZE,
																92,
																Short.MAX_VALUE)
														.add(
																resultPanelLayout
																		.createSequentialGroup()
																		.add(
																				confirmButton,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.RELATED,
																				46,
																				Short.MAX_VALUE)
																		.add(
																				cancelButton,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));

		// Tab index 2 is the result panel, which showThirdTab selects and setResultText fills.
		tabbedPane.addTab("", resultPanel);

		statusLabel.setBackground(new Color(255, 255, 255));
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		statusLabel.setText(strings[49]);

		GroupLayout emptyPanelLayout = new GroupLayout(emptyPanel);
		emptyPanel.setLayout(emptyPanelLayout);
		emptyPanelLayout
				.setHorizontalGroup(emptyPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(statusLabel,
								GroupLayout.DEFAULT_SIZE,
								834, Short.MAX_VALUE));
		emptyPanelLayout.setVerticalGroup(emptyPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(statusLabel,
						GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE));

		// Tab index 3 is the status panel. None of the tab selection methods in this dialog select
		// it.
		tabbedPane.addTab("", emptyPanel);

		// Both check boxes start selected, so isSignatureSelected and isDataSelected return true
		// until the user clears one.
		signatureCheckBox.setSelected(true);
		signatureCheckBox.setText(strings[38]);
		signatureCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		signatureCheckBox.setMargin(new Insets(0, 0, 0, 0));

		dataCheckBox.setSelected(true);
		dataCheckBox.setText(strings[4]);
		dataCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		dataCheckBox.setMargin(new Insets(0, 0, 0, 0));

		GroupLayout checkBoxPanelLayout = new GroupLayout(checkBoxPanel);
		checkBoxPanel.setLayout(checkBoxPanelLayout);
		checkBoxPanelLayout
				.setHorizontalGroup(checkBoxPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								checkBoxPanelLayout
										.createSequentialGroup()
										.add(signatureCheckBox)
										.addPreferredGap(
												LayoutStyle.RELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).add(
												dataCheckBox).addContainerGap()));
		checkBoxPanelLayout.setVerticalGroup(checkBoxPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						checkBoxPanelLayout
								.createSequentialGroup()
								.add(
										checkBoxPanelLayout
												.createParallelGroup(
														GroupLayout.BASELINE)
												.add(dataCheckBox).add(
														signatureCheckBox))
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));

		// A one-row grid puts the text panel and the preview holder side by side with equal
		// widths.
		headerPanel.setLayout(new GridLayout(1, 0));

		headerLabel.setText(" ");

		fileNameLabel.setText(" ");

		GroupLayout textPanelLayout = new GroupLayout(textPanel);
		textPanel.setLayout(textPanelLayout);
		textPanelLayout.setHorizontalGroup(textPanelLayout.createParallelGroup(
				GroupLayout.LEADING).add(
				textPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.add(textPanelLayout.createParallelGroup(
								GroupLayout.LEADING).add(fileNameLabel,
								GroupLayout.PREFERRED_SIZE, 459,
								GroupLayout.PREFERRED_SIZE).add(headerLabel))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		textPanelLayout.setVerticalGroup(textPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						textPanelLayout.createSequentialGroup().add(headerLabel)
								.addPreferredGap(LayoutStyle.RELATED).add(
										fileNameLabel).addContainerGap(
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// fileNameLabel must have a parent before updateMessageLabel runs, because that method
		// measures against the parent's width. Adding textPanel here provides it.
		headerPanel.add(textPanel);

		detailLabel.setText(" ");

		GroupLayout previewHolderLayout = new GroupLayout(previewHolder);
		previewHolder.setLayout(previewHolderLayout);
		previewHolderLayout
				.setHorizontalGroup(previewHolderLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								previewHolderLayout
										.createSequentialGroup()
										.add(77, 77, 77)
										.add(detailLabel)
										.addContainerGap(347, Short.MAX_VALUE)));
		previewHolderLayout.setVerticalGroup(previewHolderLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						previewHolderLayout.createSequentialGroup().add(
								detailLabel).addContainerGap(28,
								Short.MAX_VALUE)));

		// The preview holder's GroupLayout is replaced with a 1 by 1 grid the first time
		// onTreeSelectionChanged shows a button in it.
		headerPanel.add(previewHolder);

		GroupLayout tabsPanelLayout = new GroupLayout(tabsPanel);
		tabsPanel.setLayout(tabsPanelLayout);
		tabsPanelLayout
				.setHorizontalGroup(tabsPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(tabsPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(checkBoxPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.add(headerPanel, 0, 0, Short.MAX_VALUE)
						.add(tabbedPane));
		tabsPanelLayout.setVerticalGroup(tabsPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						tabsPanelLayout
								.createSequentialGroup()
								.add(headerPanel, GroupLayout.PREFERRED_SIZE,
										42, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED).add(
										tabbedPane, GroupLayout.PREFERRED_SIZE,
										119, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED).add(
										checkBoxPanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));

		// Two columns are set, yet up to three children are added below. A GridLayout with a
		// non-zero row count takes its column count from the number of children.
		certificatePanel.setLayout(new GridLayout(1, 2));

		firstCertPanel.setBorder(BorderFactory.createTitledBorder(null,
				strings[26], TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, new Color(51, 51, 51)));

		firstCertInfoLabel.setText(strings[41]);
		// A click on the info label reaches onFirstCertClicked through the FirstCertMouseListener
		// and the static bridge.
		firstCertInfoLabel.addMouseListener(new FirstCertMouseListener(this));

		sendButton.setText(strings[45]);
		sendButton.addActionListener(new SendCertAction(this));

		firstCertLabel.setText(strings[29]);
		firstCertLabel.setAutoscrolls(true);
		firstCertScroll.setViewportView(firstCertLabel);

		GroupLayout firstCertPanelLayout = new GroupLayout(firstCertPanel);
		firstCertPanel.setLayout(firstCertPanelLayout);
		firstCertPanelLayout
				.setHorizontalGroup(firstCertPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								firstCertPanelLayout
										.createSequentialGroup()
										.add(firstCertScroll,
												GroupLayout.DEFAULT_SIZE,
												196,
												Short.MAX_VALUE)
										.add(20, 20, 20)
										.add(firstCertPanelLayout
												.createParallelGroup(
														GroupLayout.TRAILING)
												.add(firstCertInfoLabel)
												.add(sendButton))));
		firstCertPanelLayout
				.setVerticalGroup(firstCertPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								firstCertPanelLayout
										.createSequentialGroup()
										.add(sendButton)
										.addPreferredGap(
												LayoutStyle.RELATED,
												22,
												Short.MAX_VALUE)
										.add(firstCertInfoLabel,
												GroupLayout.PREFERRED_SIZE,
												34,
												GroupLayout.PREFERRED_SIZE))
						.add(firstCertScroll, GroupLayout.DEFAULT_SIZE, 75,
								Short.MAX_VALUE));

		certificatePanel.add(firstCertPanel);

		secondCertPanel.setBorder(BorderFactory
				.createTitledBorder(strings[36]));

		secondCertLabel.setText(strings[29]);
		// A click here reaches onSecondCertClicked through the SecondCertMouseListener and the
		// static bridge.
		secondCertLabel.addMouseListener(new SecondCertMouseListener(this));

		secondCertButton.setText(strings[0]);
		secondCertButton.addActionListener(new SecondCertAction(this));

		secondCertInfoLabel.setText(strings[29]);
		secondCertInfoLabel.setAutoscrolls(true);
		secondCertScroll.setViewportView(secondCertInfoLabel);

		GroupLayout secondCertPanelLayout = new GroupLayout(secondCertPanel);
		secondCertPanel.setLayout(secondCertPanelLayout);
		secondCertPanelLayout
				.setHorizontalGroup(secondCertPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								secondCertPanelLayout
										.createSequentialGroup()
										.add(secondCertScroll,
												GroupLayout.DEFAULT_SIZE,
												196,
												Short.MAX_VALUE)
										.add(20, 20, 20)
										.add(secondCertPanelLayout
												.createParallelGroup(
														GroupLayout.TRAILING)
												.add(secondCertLabel)
												.add(secondCertButton))));
		secondCertPanelLayout
				.setVerticalGroup(secondCertPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								secondCertPanelLayout
										.createSequentialGroup()
										.add(secondCertButton)
										.addPreferredGap(
												LayoutStyle.RELATED,
												25,
												Short.MAX_VALUE)
										.add(secondCertLabel,
												GroupLayout.PREFERRED_SIZE,
												31,
												GroupLayout.PREFERRED_SIZE))
						.add(secondCertScroll, GroupLayout.DEFAULT_SIZE, 75,
								Short.MAX_VALUE));

		certificatePanel.add(secondCertPanel);

		noCertPanel.setBorder(BorderFactory
				.createTitledBorder(strings[10]));
		// The panel is added here, then removed by resetView, which adds it back only when there
		// is no first certificate.
		noCertPanel.setEnabled(false);

		addCertButton.setText(strings[50]);
		addCertButton.addActionListener(new AddCertAction(this));
		noCertPanel.add(addCertButton);

		// At this point certificatePanel holds all three panels. resetView trims them to the set
		// that matches the current certificates.
		certificatePanel.add(noCertPanel);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								contentPanelLayout
										.createSequentialGroup()
										.add(
												contentPanelLayout
														.createParallelGroup(
																GroupLayout.TRAILING)
														.add(
																GroupLayout.LEADING,
																optionsPanel,
																GroupLayout.DEFAULT_SIZE,
																867,
																Short.MAX_VALUE)
														.add(
																GroupLayout.LEADING,
																certificatePanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																tabsPanel,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						GroupLayout.TRAILING,
						contentPanelLayout
								.createSequentialGroup()
								.add(optionsPanel,
										GroupLayout.DEFAULT_SIZE, 245,
										Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.RELATED).add(
										tabsPanel,
										GroupLayout.PREFERRED_SIZE, 224,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED).add(
										certificatePanel, GroupLayout.PREFERRED_SIZE,
										102, GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));

		// The window is split into a fixed-width logo column on the left and a stretching content
		// column on the right.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(logoPanel,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.RELATED).add(contentPanel,
						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(logoPanel,
								GroupLayout.PREFERRED_SIZE, 605,
								Short.MAX_VALUE)
						.add(
								layout
										.createSequentialGroup()
										.add(
												contentPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.add(11, 11, 11)));

		// pack() sizes the window to its preferred layout. The constructor's setSize call then
		// overrides this size.
		pack();
	}

	/**
	 * Grows the window back to the minimum in each dimension the user shrank it below. For
	 * example, dragging to 700 by 600 resets the width to 800 and keeps the height at 600. The
	 * file name is then shortened again to fit the new width.
	 */
	@Override
	void componentResized(ComponentEvent event) {

		if (getWidth() < minWidth) {
			setSize(minWidth, getHeight());
		}
		if (getHeight() < minHeight) {
			setSize(getWidth(), minHeight);
		}
		// Runs after the clamping, so the text is measured against the final parent width.
		updateMessageLabel();
	}

	/**
	 * After the controller resets, a present first certificate makes its panel replace the
	 * no-certificate panel. Both certificate views are then refreshed from the current certificate
	 * fields.
	 */
	private void onResetAction(ActionEvent event) {

		controller.reset();
		// If firstCertPanel is still inside certificatePanel, add moves it to the end of the grid
		// rather than adding it a second time, because Swing removes a component from its current
		// parent before adding it.
		if (firstCert != null) {
			certificatePanel.remove(noCertPanel);
			certificatePanel.add(firstCertPanel);
		}
		updateFirstCertificate();
		updateSecondCertificate();
	}

	/**
	 * Only the second certificate view is refreshed, because this handler changes only that side.
	 */
	private void onClearAction(ActionEvent event) {

		controller.clear();
		updateSecondCertificate();
	}

	/**
	 * Only the first certificate view is refreshed after the controller updates it.
	 */
	private void onRefreshAction(ActionEvent event) {

		controller.refresh();
		updateFirstCertificate();
	}

	/**
	 * The option codes passed to setOption match getSelectedOption: 0 is encrypt, 1 is sign and 2
	 * is verify. optionSource and optionTarget come from the superclass.
	 */
	private void onEncryptOptionAction(ActionEvent event) {

		controller.setOption(optionSource, optionTarget, 0);
	}

	private void onVerifyOptionAction(ActionEvent event) {

		controller.setOption(optionSource, optionTarget, 2);
	}

	private void onSignOptionAction(ActionEvent event) {

		controller.setOption(optionSource, optionTarget, 1);
	}

	/**
	 * Passes the request to the controller. Choosing the tab itself is left to callbacks such as
	 * selectFirstTab.
	 */
	private void onSelectFirstTab(ActionEvent event) {

		controller.selectFirst();
	}

	private void onFirstCertClicked(MouseEvent event) {

		controller.selectFirstCert();
	}

	private void onSecondCertClicked(MouseEvent event) {

		controller.selectSecondCert();
	}

	private void onStartAction(ActionEvent event) {

		controller.start();
	}

	private void onSaveAction(ActionEvent event) {

		controller.save();
	}

	private void onPrintAction(ActionEvent event) {

		controller.print();
	}

	private void onSelectFileAction(ActionEvent event) {

		selectFile();
	}

	private void onSelectOtherAction(ActionEvent event) {

		selectOther();
	}

	/**
	 * The setters below are the controller's view interface. Each one applies a single state
	 * change to a single widget.
	 */
	@Override
	public void setConfirmEnabled(boolean b) {

		confirmButton.setEnabled(b);
	}

	@Override
	public void setCancelText(String text) {

		cancelButton.setText(text);
	}

	@Override
	public void setExportEnabled(boolean b) {

		exportButton.setEnabled(b);
	}

	/**
	 * Has no effect in this dialog.
	 */
	@Override
	public void setPlaceholderEnabled(boolean b) {
	}

	@Override
	public void setPrintEnabled(boolean b) {

		printButton.setEnabled(b);
	}

	@Override
	public void setPrintText(String text) {

		printButton.setText(text);
	}

	@Override
	public boolean isSignatureSelected() {

		return signatureCheckBox.isSelected();
	}

	@Override
	public boolean isDataSelected() {

		return dataCheckBox.isSelected();
	}

	/**
	 * align takes a SwingConstants horizontal value. resetState passes JLabel.CENTER together with
	 * an empty text.
	 */
	@Override
	public void setInfoText(String text, int align) {

		infoLabel.setHorizontalAlignment(align);
		infoLabel.setText(text);
	}

	@Override
	public void setEmptyText(String text) {
	}

	@Override
	public void setResultText(String text) {

		resultLabel.setText(text);
	}

	/**
	 * Encrypt is the default result. Verify is checked first and sign second, so the value is 2, 1
	 * or 0.
	 */
	@Override
	public int getSelectedOption() {

		int selected = 0;
		if (verifyRadio.isSelected())
			selected = 2;
		else if (signRadio.isSelected())
			selected = 1;

		return selected;
	}

	/**
	 * Values 2 and 1 select verify and sign. Any other value, for example 0 or 5, selects encrypt.
	 */
	@Override
	public void setSelectedOption(int option) {

		if (option == 2)
			verifyRadio.setSelected(true);
		else if (option == 1)
			signRadio.setSelected(true);
		else
			encryptRadio.setSelected(true);
	}

	@Override
	public void setSignEnabled(boolean b) {

		signRadio.setEnabled(b);
	}

	/**
	 * The null checks let this run on a partly built dialog. After initComponents both buttons
	 * exist.
	 */
	@Override
	public void setCertButtonsEnabled(boolean b) {

		if (sendButton != null)
			sendButton.setEnabled(b);
		if (secondCertButton != null)
			secondCertButton.setEnabled(b);
	}

	/**
	 * Each call creates a new operation panel, replacing the one that the preview and item-info
	 * methods read. It also raises the inherited sign counter before showing it, so the first call
	 * shows 1.
	 */
	@Override
	public void showSignProgress(boolean signature, boolean hash, String algorithm,
			String fileName) {

		operation = new OperationPanel(OperationType.SIGN, signature, false,
				false);

		// The header reads as a localized prefix, then a space, the running counter and the
		// inherited suffix.
		headerLabel.setText(MessageManager.getMessage(strings[35]) + " "
				+ (++signCount) + signSuffix);
		headerLabel.repaint();
		Font font = fileNameLabel.getFont().deriveFont(Font.BOLD);
		// The full name is stored before the label is set, because updateMessageLabel shortens it
		// from this field.
		messageText = fileName;
		fileNameLabel.setFont(font);
		// The tooltip keeps the full name even when the label text is shortened.
		fileNameLabel.setToolTipText(messageText);
		fileNameLabel.setText(messageText);
		fileNameLabel.repaint();
		// Must run after the label is set up, and it may overwrite the label text with a shortened
		// form.
		updateMessageLabel();
	}

	/**
	 * Mirrors showSignProgress, but builds a verify operation that also carries the data and
	 * contentType flags, and uses the verify counter and suffix.
	 */
	@Override
	public void showVerifyProgress(boolean signature, boolean hash,
			String algorithm, boolean data, boolean contentType, String fileName) {

		operation = new OperationPanel(OperationType.VERIFY, signature, data,
				contentType);

		headerLabel.setText(MessageManager.getMessage(strings[11]) + " "
				+ (++verifyCount) + verifySuffix);
		headerLabel.repaint();

		Font font = fileNameLabel.getFont().deriveFont(Font.BOLD);
		messageText = fileName;
		fileNameLabel.setFont(font);
		fileNameLabel.setToolTipText(messageText);
		fileNameLabel.setText(messageText);
		fileNameLabel.repaint();
		updateMessageLabel();
	}

	/**
	 * Builds the operation from OperationPanel.slotEncrypt and uses the encrypt counter and
	 * suffix. The file name handling matches the other two progress methods.
	 */
	@Override
	public void showEncryptProgress(boolean signature, String algorithm,
			String fileName) {

		operation = new OperationPanel(OperationPanel.slotEncrypt);

		headerLabel.setText(MessageManager.getMessage(strings[5]) + " "
				+ (++encryptCount) + encryptSuffix);
		headerLabel.repaint();

		Font font = fileNameLabel.getFont().deriveFont(Font.BOLD);
		messageText = fileName;
		fileNameLabel.setFont(font);
		fileNameLabel.setToolTipText(messageText);
		fileNameLabel.setText(messageText);
		fileNameLabel.repaint();
		updateMessageLabel();
	}

	public void setProgressText(String text) {

		progressLabel.setText(text);
	}

	/**
	 * Puts the option and action controls back to their starting state: print and export off,
	 * signing allowed with sign selected, and the info text cleared. Certificates and tabs are
	 * left as they are.
	 */
	@Override
	public void resetState() {

		setPrintEnabled(false);
		setExportEnabled(false);
		setSignEnabled(true);
		setSelectedOption(1);
		setInfoText("", JLabel.CENTER);
		// setEmptyText has no effect in this dialog.
		setEmptyText("");
	}

	@Override
	public void refreshTree() {

		tree.updateUI();
	}

	/**
	 * The selected object must be a JLabel, because it is cast to one without a check. With a null
	 * object the detail panel is kept and no label is darkened.
	 */
	@Override
	public void onTreeSelectionChanged(TreePath path, Object object) {

		// Clears the previous detail panel, and updateUI refreshes the now empty container.
		if (object != null) {
			detailContainer.removeAll();
			detailContainer.updateUI();
		}
		tree.scrollPathToVisible(path);
		// Each selection darkens the label again, so the same label gets darker on every repeat
		// until its channels reach 0.
		if (object != null)
			darkenLabel((JLabel) object);
		tree.repaint();

		// Shows the first button of the current operation in the header preview slot, replacing
		// whatever was there before.
		if (operation != null) {
			MenuButton button = operation.getButtons()[0];
			previewHolder.removeAll();
			previewHolder.setLayout(new GridLayout(1, 1));
			previewHolder.add(button);
			previewHolder.repaint();
		}
	}

	/**
	 * Passing null leaves the container empty. A non-null panel replaces the previous one and
	 * fills the 1 by 1 grid.
	 */
	@Override
	public void setDetailPanel(JPanel panel) {

		detailContainer.removeAll();
		if (panel != null) {
			detailContainer.add(panel);
			detailContainer.updateUI();
		}
	}

	/**
	 * Only the first button of the operation is touched. Nothing happens before a show*Progress
	 * call has created an operation.
	 */
	@Override
	public void clearPreviewIcon() {

		if (operation != null) {
			MenuButton button = operation.getButtons()[0];
			button.getIconLabel().setIcon(null);
		}
	}

	/**
	 * Marks the first button's text label bold. showSecondItemInfo sets it back to plain.
	 */
	@Override
	public void showFirstItemInfo() {

		if (operation != null) {
			MenuButton button = operation.getButtons()[0];
			setLabelBold(button.getTextLabel());
		}
	}

	@Override
	public void showSecondItemInfo() {

		if (operation != null) {
			MenuButton button = operation.getButtons()[0];
			setLabelPlain(button.getTextLabel());
		}
	}

	/**
	 * Defers the tree refresh to the Swing event thread, so this callback can be called from
	 * another thread.
	 */
	@Override
	public void onNodesUpdated(TreeNode[] nodes) {

		SwingUtilities.invokeLater(new TreeNodesRefreshTask(this, nodes));
	}

	/**
	 * Rebuilds the certificate area from scratch. First it removes the no-certificate panel and
	 * refreshes both certificate views, then it decides what to show from the inherited active
	 * flag and the first certificate.
	 */
	@Override
	public void resetView() {

		// Installs a fresh tab UI each time this runs.
		tabbedPane.setUI(new ExtBasicTabbedPaneUI());
		noCertPanel.setVisible(false);
		// The panel is removed here in every case and added back only in the no-first-certificate
		// branch below.
		certificatePanel.remove(noCertPanel);
		updateFirstCertificate();
		updateSecondCertificate();

		// When the dialog is inactive, the whole certificate area is hidden and printing and the
		// result text are cleared, without checking the certificates.
		if (!active) {
			certificatePanel.setVisible(false);
			setPrintEnabled(false);
			setResultText("");
			return;
		}

		// With no first certificate, both certificate panels leave the grid and the no-certificate
		// panel takes their place, and printing stays off.
		if (firstCert == null) {
			certificatePanel.remove(firstCertPanel);
			certificatePanel.remove(secondCertPanel);
			certificatePanel.add(noCertPanel);
			noCertPanel.setVisible(true);
			setPrintEnabled(false);
		}

		setResultText("");
	}

	/**
	 * Depends on tab index 2 being the result panel added in initComponents.
	 */
	@Override
	public void showThirdTab() {

		tabbedPane.setSelectedIndex(2); // third tab
	}

	@Override
	public void selectFirstTab() {

		tabbedPane.setSelectedIndex(0); // first tab
	}

	/**
	 * Unlike the other preview methods, this one has no null check, so a show*Progress call must
	 * come first to create the operation. It sets the button's icon from a loaded image and moves
	 * to the progress tab.
	 */
	@Override
	public void showPreview() {

		MenuButton button = operation.getButtons()[0];
		button.getIconLabel().setIcon(
				new ImageIcon(IconLoader.getImage(strings[47])));
		tabbedPane.setSelectedIndex(1); // second tab
	}

	/**
	 * findIndex returns -1 for an index it does not map, and that case is ignored. A mapped index
	 * is handed to a SignatureInfoUpdater on the Swing event thread.
	 */
	@Override
	public void onItemInserted(int index) {

		int mapped = findIndex(index);
		if (mapped != -1) {
			SwingUtilities.invokeLater(new SignatureInfoUpdater(this, mapped));
		}
	}

	/**
	 * Handled like onItemInserted, except that a mapped index goes to an IconUpdater.
	 */
	@Override
	public void onItemRemoved(int index) {

		int mapped = findIndex(index);
		if (mapped != -1) {
			SwingUtilities.invokeLater(new IconUpdater(this, mapped));
		}
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onListChanged(String uid, List<String> list, String s) {

	}

	@Override
	public void onListUpdated(String uid, List<String> list, String selected) {

	}

	@Override
	public void setBusy(boolean b) {
	}

	/**
	 * Only the font style changes. Setting the text again and revalidating makes the label measure
	 * and lay itself out again with the new font.
	 */
	private void setLabelPlain(JLabel label) {

		Font font = label.getFont().deriveFont(Font.PLAIN);
		label.setFont(font);
		label.setText(label.getText());
		label.revalidate();
	}

	private void setLabelBold(JLabel label) {

		Font font = label.getFont().deriveFont(Font.BOLD);
		label.setFont(font);
		label.setText(label.getText());
		label.revalidate();
	}

	/**
	 * Lowers each colour channel by 55, stopping at 0. For example, white (255, 255, 255) becomes
	 * (200, 200, 200), and (30, 100, 255) becomes (0, 45, 200).
	 */
	private void darkenLabel(JLabel label) {

		int step = 55;
		int red, green, blue;

		red = label.getBackground().getRed() - step;
		if (red < 0)
			red = 0;
		green = label.getBackground().getGreen() - step;
		if (green < 0)
			green = 0;
		blue = label.getBackground().getBlue() - step;
		if (blue < 0)
			blue = 0;

		Color color = new Color(red, green, blue);
		label.setBackground(color);
	}

	/**
	 * Shows or hides the first certificate panel based on the inherited firstCert field. Unlike
	 * updateSecondCertificate, it never adds the panel to certificatePanel or removes it.
	 */
	private void updateFirstCertificate() {

		if (firstCert != null) {
			firstCertLabel.setText(CertificateViews.describeKeyCert(firstCert));
			Icon icon = CertificateViews.getCertificateIcon(firstCert
					.getCertificateType());
			// The type icon replaces the label text only when CertificateViews has an icon for
			// that type. Otherwise the previous text and icon stay.
			if (icon != null) {
				firstCertInfoLabel.setText("");
				firstCertInfoLabel.setIcon(icon);
			}
			firstCertPanel.setVisible(true);
			return;
		}
		firstCertPanel.setVisible(false);
	}

	/**
	 * Keeps the second certificate panel inside certificatePanel only while a second certificate
	 * exists, and refreshes its description and icon.
	 */
	private void updateSecondCertificate() {

		if (secondCert != null) {
			// If the panel is already a child, add moves it to the last grid cell rather than
			// adding it twice.
			certificatePanel.add(secondCertPanel);
			secondCertInfoLabel.setText(CertificateViews
					.describeKeyCert(secondCert));
			Icon icon = CertificateViews.getCertificateIcon(secondCert
					.getCertificateType());
			if (icon != null) {
				secondCertLabel.setText("");
				secondCertLabel.setIcon(icon);
			}
			secondCertPanel.setVisible(true);
			return;
		}
		secondCertPanel.setVisible(false);
		// Removing the panel, not just hiding it, lets the other panels share the grid.
		certificatePanel.remove(secondCertPanel);
	}

	/** Shortens the file name label with a placeholder token until it fits its parent. */
	private void updateMessageLabel() {

		// Each pass measures the text with the label's current font, which the show*Progress
		// methods have just made bold.
		String text = messageText + strings[9];
		Font font = fileNameLabel.getFont();
		FontMetrics metrics = fileNameLabel.getFontMetrics(font);
		// The token list is edited in place by the loop below, and size stays fixed because tokens
		// are replaced, never removed.
		List tokens = StringUtil.toTokenList(text, "");
		int size = tokens.size();
		// offset counts back from the end of the list. Starting at 2 means the last token is never
		// replaced.
		int offset = 2;
		String shown = text;
		int width = metrics.stringWidth(shown);
		// Text with two tokens or fewer is shown as is, even if too wide. The loop also ends once
		// the text fits the parent's width.
		while (size > 2 && width > fileNameLabel.getParent().getWidth()) {
			// Each pass replaces one more token with the placeholder entry, working backward from
			// the next-to-last. For example, with five tokens the passes replace indices 3, 2, 1
			// and 0 in that order.
			tokens.set(size - offset, strings[48]);
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < size; i++) {
				builder.append((String) tokens.get(i));
				if (i < size - 1) {
					builder.append("");
				}
			}
			// offset moves one step toward the front after each replacement.
			offset++;
			shown = builder.toString();
			width = metrics.stringWidth(shown);
			// With five tokens, offset reaches 6 after index 0 is replaced and the loop stops.
			// This limits the loop to size - 1 passes.
			if (offset > size) {
				break;
			}
		}
		// The label gets the last text built, which may still be wider than the parent if every
		// pass was used.
		fileNameLabel.setText(shown);
	}

	/**
	 * Each static fire* method lets a listener class in this package reach one private handler
	 * through the dialog instance it holds.
	 */
	static void fireSignOptionAction(SignDialog dialog, ActionEvent event) {
		dialog.onSignOptionAction(event);
	}

	static void fireVerifyOptionAction(SignDialog dialog, ActionEvent event) {
		dialog.onVerifyOptionAction(event);
	}

	static void fireEncryptOptionAction(SignDialog dialog, ActionEvent event) {
		dialog.onEncryptOptionAction(event);
	}

	static void fireSelectFileAction(SignDialog dialog, ActionEvent event) {
		dialog.onSelectFileAction(event);
	}

	static void fireSelectOtherAction(SignDialog dialog, ActionEvent event) {
		dialog.onSelectOtherAction(event);
	}

	static void firePrintAction(SignDialog dialog, ActionEvent event) {
		dialog.onPrintAction(event);
	}

	static void fireSaveAction(SignDialog dialog, ActionEvent event) {
		dialog.onSaveAction(event);
	}

	static void fireStartAction(SignDialog dialog, ActionEvent event) {
		dialog.onStartAction(event);
	}

	static void fireSelectFirstTab(SignDialog dialog, ActionEvent event) {
		dialog.onSelectFirstTab(event);
	}

	static void fireSecondCertClicked(SignDialog dialog, MouseEvent event) {
		dialog.onSecondCertClicked(event);
	}

	static void fireRefreshAction(SignDialog dialog, ActionEvent event) {
		dialog.onRefreshAction(event);
	}

	static void fireFirstCertClicked(SignDialog dialog, MouseEvent event) {
		dialog.onFirstCertClicked(event);
	}

	static void fireClearAction(SignDialog dialog, ActionEvent event) {
		dialog.onClearAction(event);
	}

	static void fireResetAction(SignDialog dialog, ActionEvent event) {
		dialog.onResetAction(event);
	}

	/**
	 * Gives helper classes in this package the panel that onTreeSelectionChanged fills with the
	 * operation's preview button.
	 */
	static JPanel getPreviewHolder(SignDialog dialog) {
		return dialog.previewHolder;
	}
}
