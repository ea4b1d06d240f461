/*
 * Builds and runs a modal Swing dialog for signing or verifying items. It shows a logo strip, an
 * item tree with an operation area below it, two certificate summary panels, a preview area with
 * three mode radio buttons and a detail panel, and a disabled tabbed pane whose four untitled
 * pages (status, progress, message, result) are switched only from code. Button, radio and mouse
 * events reach private handlers through static dispatch methods, and most handlers forward
 * straight to static CryptoController calls. The controller side drives the dialog back through
 * the overridden setters and show/select methods. Many of those methods branch on
 * AbstractSignDialog.getStateFlag() and take a different path when it is non-null, while fixed
 * labels, resource paths and font names come from the strings table filled once by the static
 * initializer.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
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
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.library.gui.menu.OperationType;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialogs2.DialogFactory;
import pl.com.galmelix.digitalsignature.util.CertificateViews;
import pl.com.galmelix.digitalsignature.util.viewer.DocumentPanel;
import pl.com.galmelix.util.swing.ExtBasicTabbedPaneUI;

public class SignVerifyDialog extends AbstractSignDialog {

	private static final long serialVersionUID = -3978440681632819329L;

	/**
	 * Lookup table filled once by the static initializer when the class loads. Code reads it only
	 * by fixed index, from 0 up to 31, so every entry must keep its position.
	 */
	private static final String[] strings;
	private JButton openButton;
    /**
     * Sits on the message page beside openButton. The constructor disables it, and afterwards only
     * setPrimaryButtonEnabled changes that.
     */
    private JButton primaryButton;
    /**
     * Sits on the status page next to backButton; clearState disables it and
     * setSecondaryButtonEnabled toggles it.
     */
    private JButton secondaryButton;
    private JButton helpButton;
    private JPanel buttonPanel;
    private JButton resetButton;    
    /**
     * Starts disabled in initComponents; setBackButtonEnabled and clearState control it
     * afterwards.
     */
    private JButton backButton;
    /**
     * The two check boxes are only read, through isOption1Selected and isOption2Selected; nothing
     * here sets them.
     */
    private JCheckBox option2Check;
    private JCheckBox option1Check;
    private JLabel statusLabel;
    private JPanel resultPanel;
    private JPanel optionsPanel;
    private JPanel pageOnePanel;
    private JPanel messagePanel;
    private JPanel progressPanel;
    private JPanel messageTabPanel;
    private JRadioButton mode2Radio;
    private JRadioButton mode3Radio;
    private JRadioButton mode1Radio;
    private JScrollPane messageScroll;
    private JLabel progressLabel;
    private JLabel headerLabel;
    private JLabel logoLabel;
    private JLabel cert1Label;
    private JLabel cert1IconLabel;
    private JLabel messageLabel;
    private JLabel cert2Label;
    private JLabel cert2IconLabel;
    private JLabel resultLabel;
    private JPanel leftPanel;
    /**
     * One-cell grid that shows whichever single panel setDetailPanel installs, and is emptied
     * again by selectTreePath.
     */
    private JPanel detailPanel;
    private JPanel certPanel;
    private JPanel logoPanel;
    private JPanel tabsPanel;
    private JPanel cert1Panel;
    /**
     * Holds no children at first and only reserves space. Each show...Panel method replaces its
     * content with a fresh OperationPanel, and clearState empties it.
     */
    private JPanel signHolderPanel;
    private JPanel cert2Panel;
    private JPanel treePanel;
    private JPanel previewPanel;
    private JProgressBar progressBar;
    /**
     * Groups the three mode radios so that selecting one deselects the others.
     */
    private ButtonGroup modeGroup;
    private JPanel rightPanel;
    /**
     * Page indices are fixed by the order of addTab calls: 0 status, 1 progress, 2 message, 3
     * result.
     */
    private JTabbedPane tabbedPane;
    private JScrollPane treeScroll;

    public SignVerifyDialog() {
        // Must run first, since every statement below dereferences components that it creates.
        initComponents();

        // The hand cursor marks both certificate icon labels as clickable. Their mouse listeners
        // are attached in initComponents.
        cert1IconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        cert2IconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        JRootPane rootPane = this.getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets F1 fire while focus is on any component inside
		// the root pane, not only on the root pane itself.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), strings[22]);
		// F1 reaches HelpKeyAction only if this action-map key equals the key stored in the input
		// map just above. The help button uses the same action class.
		rootPane.getActionMap().put(strings[26], new HelpKeyAction(this));

		// Being modal, setVisible(true) blocks its caller until the dialog is hidden, which main
		// depends on before exiting.
		this.setModal(true);
		this.setResizable(true);

		// Replaces the size that pack() chose at the end of initComponents.
		this.setSize(900, 745);

		setPrimaryButtonEnabled(false);
        Dimension size = this.getSize();
		// Centers the dialog on the screen. For example, a 1920x1080 screen and a 900x745 dialog
		// give x = 960 - 450 = 510 and y = 540 - 372.5, truncated to 167.
		setLocation( (int) (this.getToolkit().getScreenSize().getWidth() / 2 -size.getSize().getWidth() / 2),
		(int) (this.getToolkit().getScreenSize().getHeight() / 2 -size.getSize().getHeight() / 2));
    }

    /**
     * Creates every component first, then configures each one and attaches its listener. It then
     * nests the GroupLayouts from the innermost panels outward to the content pane and finishes
     * with pack().
     */
    private void initComponents() {
        this.modeGroup = new ButtonGroup();
        this.logoPanel = new JPanel();
        this.logoLabel = new JLabel();
        this.leftPanel = new JPanel();
        this.treePanel = new JPanel();
        this.treeScroll = new JScrollPane();
        this.certPanel = new JPanel();
        this.signHolderPanel = new JPanel();
        this.headerLabel = new JLabel();

        this.rightPanel = new JPanel();
        this.previewPanel = new JPanel();
        this.mode1Radio = new JRadioButton();
        this.mode2Radio = new JRadioButton();
        this.mode3Radio = new JRadioButton();
        this.detailPanel = new JPanel();
        this.buttonPanel = new JPanel();
        this.resetButton = new JButton();
        this.helpButton = new JButton();
        this.cert2Panel = new JPanel();
        this.cert2Label = new JLabel();
        this.cert2IconLabel = new JLabel();
        this.cert1Panel = new JPanel();
        this.cert1Label = new JLabel();
        this.cert1IconLabel = new JLabel();

        this.tabsPanel = new JPanel();
        this.tabbedPane = new JTabbedPane();
        this.pageOnePanel = new JPanel();
        this.secondaryButton = new JButton();
        this.backButton = new JButton();
        this.messagePanel = new JPanel();
        this.statusLabel = new JLabel();
        this.progressPanel = new JPanel();
        this.progressLabel = new JLabel();
        this.progressBar = new JProgressBar();
        this.messageTabPanel = new JPanel();
        this.messageScroll = new JScrollPane();
        this.messageLabel = new JLabel();
        this.primaryButton = new JButton();
        this.openButton = new JButton();
        this.resultPanel = new JPanel();
        this.resultLabel = new JLabel();
        this.optionsPanel = new JPanel();
        this.option1Check = new JCheckBox();
        this.option2Check = new JCheckBox();

        // The window's close button does not hide or dispose the dialog by itself.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.logoPanel.setBackground(new Color(255, 255, 255));

        this.logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // getResource resolves the path against this class, and the resource must exist, because
        // ImageIcon cannot be built from a null URL.
        this.logoLabel.setIcon(new ImageIcon(this.getClass().getResource(strings[10])));

        GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
        this.logoPanel.setLayout(logoPanelLayout);
        // In this GroupLayout, add(component, min, pref, max) takes -1 as the default size and -2
        // as the preferred size. So (-1, -1, Short.MAX_VALUE) lets the logo stretch freely, and
        // the later (-2, -1, -2) pins a component at its preferred size.
        logoPanelLayout.setHorizontalGroup(logoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.logoLabel, -1, -1,
                        Short.MAX_VALUE));
        logoPanelLayout.setVerticalGroup(logoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.logoLabel, -1, 662,
                        Short.MAX_VALUE));

        this.treePanel.setBorder(BorderFactory.createTitledBorder(null, strings[0],
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[25], 0, 11),
                new Color(0, 0, 0)));

        // tree is inherited and must already exist when this runs, because it is dereferenced
        // here.
        tree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.treeScroll.setViewportView(tree);

        GroupLayout leftLayout = new GroupLayout(treePanel);
        this.treePanel.setLayout(leftLayout);
        leftLayout.setHorizontalGroup(leftLayout.createParallelGroup(GroupLayout.LEADING).add(this.treeScroll, -1, 229, Short.MAX_VALUE));
        leftLayout.setVerticalGroup(leftLayout.createParallelGroup(GroupLayout.LEADING).add(this.treeScroll, -1, 223, Short.MAX_VALUE));

        this.certPanel.setBorder(BorderFactory.createTitledBorder(null, strings[30],
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[9], 0, 11), new Color(0, 0, 0)));
        // Equal minimum, preferred and maximum sizes fix the panel at 245x190. The left column
        // therefore keeps a constant width no matter how the dialog is resized.
        this.certPanel.setMaximumSize(new Dimension(245, 190));
        this.certPanel.setMinimumSize(new Dimension(245, 190));
        this.certPanel.setPreferredSize(new Dimension(245, 190));


        GroupLayout signHolderLayout = new GroupLayout(signHolderPanel);
        this.signHolderPanel.setLayout(signHolderLayout);
        // Only gaps are added here, so the holder has no children and just reserves 229x154. Each
        // show...Panel call later swaps this layout for a one-cell GridLayout.
        signHolderLayout.setHorizontalGroup(signHolderLayout.createParallelGroup(GroupLayout.LEADING).add(0, 229, Short.MAX_VALUE));
        signHolderLayout.setVerticalGroup(signHolderLayout.createParallelGroup(GroupLayout.LEADING).add(0, 154, Short.MAX_VALUE));

        GroupLayout certLayout = new GroupLayout(certPanel);
        this.certPanel.setLayout(certLayout);
        certLayout.setHorizontalGroup(certLayout.createParallelGroup(GroupLayout.LEADING).add(this.signHolderPanel, -1, -1,
                        Short.MAX_VALUE).add(headerLabel,-1, 229, Short.MAX_VALUE));
        // The header label sits above the holder panel, and the holder takes all remaining height.
        certLayout.setVerticalGroup(certLayout.createParallelGroup(GroupLayout.LEADING).add(
                        certLayout.createSequentialGroup().add(headerLabel).addPreferredGap(LayoutStyle.RELATED).add(this.signHolderPanel, -1, -1,
                                Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this.leftPanel);
        this.leftPanel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(this.certPanel, -2, -1, -2).add(this.treePanel, -2, -1,
                        -2));
        // The tree panel absorbs any extra height, while the certificate panel stays at its
        // preferred height at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                        layout.createSequentialGroup().add(this.treePanel, -1, -1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(this.certPanel, -2, -1,
                                -2)));

        this.previewPanel.setBorder(BorderFactory.createTitledBorder(null, strings[24],
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[9], 0, 11), new Color(0, 0, 0)));
        this.previewPanel.setPreferredSize(new Dimension(435, 173));

        this.modeGroup.add(this.mode1Radio);
        // The first radio is the default selection, and clearState restores it through
        // setSelectedMode(1) when the flag is null.
        this.mode1Radio.setSelected(true);
        this.mode1Radio.setText(strings[31]);
        this.mode1Radio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.mode1Radio.setMargin(new Insets(0, 0, 0, 0));
        this.mode1Radio.addActionListener(new Mode1RadioListener(this));

        this.modeGroup.add(this.mode2Radio);
        this.mode2Radio.setText(strings[7]);
        this.mode2Radio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.mode2Radio.setMargin(new Insets(0, 0, 0, 0));
        this.mode2Radio.addActionListener(new Mode2RadioListener(this));

        this.modeGroup.add(this.mode3Radio);
        this.mode3Radio.setText(strings[3]);
        this.mode3Radio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.mode3Radio.setMargin(new Insets(0, 0, 0, 0));
        this.mode3Radio.addActionListener(new Mode3RadioListener(this));


        // The 1x1 grid makes the single child fill the whole panel, and SoftBevelBorder type 1
        // draws a lowered bevel.
        this.detailPanel.setLayout(new GridLayout(1, 1));
        this.detailPanel.setBorder(new SoftBevelBorder(1));

        // Alignment 2 is FlowLayout.RIGHT, so the reset and help buttons line up against the right
        // edge.
        this.buttonPanel.setLayout(new FlowLayout(2));

        this.resetButton.setText(strings[11]);
        this.resetButton.setMaximumSize(new Dimension(121, 23));
        this.resetButton.setMinimumSize(new Dimension(121, 23));
        this.resetButton.setPreferredSize(new Dimension(121, 23));
        this.resetButton.addActionListener(new ResetButtonListener(this));

        this.buttonPanel.add(this.resetButton);

        this.helpButton.setText(strings[6]);
        this.helpButton.addActionListener(new HelpKeyAction(this));

        this.buttonPanel.add(this.helpButton);

        GroupLayout previewPanelLayout = new GroupLayout(previewPanel);
        this.previewPanel.setLayout(previewPanelLayout);
        // The radios sit in one row with fixed 14- and 35-pixel gaps, and the trailing container
        // gap soaks up the spare width. The detail and button panels span the full width.
        previewPanelLayout.setHorizontalGroup(previewPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        previewPanelLayout.createSequentialGroup().add(this.mode1Radio).add(14, 14, 14).add(this.mode2Radio).add(35, 35, 35).add(
                                this.mode3Radio).addContainerGap(287, Short.MAX_VALUE)).add(this.buttonPanel, -1, 547, Short.MAX_VALUE).add(this.detailPanel,
                                -1, 547, Short.MAX_VALUE));
        // Vertically, the radios share a baseline, the detail panel stretches from 137 pixels
        // upward, and the button panel keeps its preferred height.
        previewPanelLayout.setVerticalGroup(previewPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        previewPanelLayout.createSequentialGroup().add(previewPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.mode1Radio).add(
                                this.mode2Radio).add(this.mode3Radio)).addPreferredGap(LayoutStyle.RELATED).add(this.detailPanel, -1, 137, Short.MAX_VALUE).addPreferredGap(
                                LayoutStyle.RELATED).add(this.buttonPanel, -2, -1, -2)));


        this.cert2Panel.setBorder(BorderFactory.createTitledBorder(null, strings[13],
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[9], 0, 11), new Color(0, 0, 0)));

        this.cert2Label.setText(strings[27]);

        // This placeholder text is cleared only when updateCertificateInfo finds an icon for the
        // second certificate.
        this.cert2IconLabel.setText(strings[20]);
        this.cert2IconLabel.addMouseListener(new Cert2IconMouseListener(this));

        GroupLayout cert2PanelLayout = new GroupLayout(cert2Panel);
        this.cert2Panel.setLayout(cert2PanelLayout);
        cert2PanelLayout.setHorizontalGroup(cert2PanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                        cert2PanelLayout.createSequentialGroup().add(this.cert2Label, -1, 507, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(
                                this.cert2IconLabel)));
        // The icon label is pushed to the bottom right by a flexible gap of at least 44 pixels,
        // while the text label fills the panel's height.
        cert2PanelLayout.setVerticalGroup(cert2PanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.cert2Label, -1, 75, Short.MAX_VALUE).add(GroupLayout.TRAILING, cert2PanelLayout.createSequentialGroup().addContainerGap(44, Short.MAX_VALUE).add(this.cert2IconLabel, -2, 31, -2)));

        this.cert1Panel.setBorder(BorderFactory.createTitledBorder(null, strings[8],
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[9], 0, 11), new Color(51, 51, 51)));

        this.cert1Label.setText(strings[20]);

        // As with the second certificate, this placeholder stays until updateCertificateInfo
        // supplies an icon.
        this.cert1IconLabel.setText(strings[19]);
        this.cert1IconLabel.addMouseListener(new Cert1IconMouseListener(this));

        GroupLayout cert1PanelLayout = new GroupLayout(cert1Panel);
        this.cert1Panel.setLayout(cert1PanelLayout);
        cert1PanelLayout.setHorizontalGroup(cert1PanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                        cert1PanelLayout.createSequentialGroup().add(this.cert1Label, -1, 507, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(
                                this.cert1IconLabel)));
        cert1PanelLayout.setVerticalGroup(cert1PanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, cert1PanelLayout.createSequentialGroup().addContainerGap(41, Short.MAX_VALUE).add(
                        this.cert1IconLabel, -2, 34, -2)).add(this.cert1Label, -1, 75, Short.MAX_VALUE));

        GroupLayout rightLayout = new GroupLayout(this.rightPanel);
        this.rightPanel.setLayout(rightLayout);
        rightLayout.setHorizontalGroup(rightLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, this.previewPanel, -1, 563,
                        Short.MAX_VALUE).add(cert2Panel, -1, -1, Short.MAX_VALUE).add(cert1Panel, -1, -1, Short.MAX_VALUE));
        // The right column stacks the two certificate panels at their preferred heights above the
        // preview panel, which takes the rest.
        rightLayout.setVerticalGroup(rightLayout.createParallelGroup(GroupLayout.LEADING).add(
                        rightLayout.createSequentialGroup().addContainerGap().add(this.cert1Panel, -2, -1, -2).addPreferredGap(LayoutStyle.RELATED).add(
                                this.cert2Panel, -2, -1, -2).addPreferredGap(LayoutStyle.RELATED).add(this.previewPanel, -1, 227,
                                        Short.MAX_VALUE)));

        this.tabsPanel.setBorder(BorderFactory.createTitledBorder(null, strings[17],
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(strings[9], 0, 11), new Color(0, 0, 0)));

        // Tabs sit on the left, and the pane is disabled so that the user cannot switch pages by
        // clicking. Pages change only through selectInputTab, showSignedTab and selectErrorTab.
        this.tabbedPane.setTabPlacement(JTabbedPane.LEFT);
        this.tabbedPane.setEnabled(false);        

        this.secondaryButton.setText(strings[21]);
        this.secondaryButton.setMaximumSize(new Dimension(90, 23));
        this.secondaryButton.setMinimumSize(new Dimension(90, 23));
        this.secondaryButton.setPreferredSize(new Dimension(90, 23));
        this.secondaryButton.addActionListener(new SecondaryButtonListener(this));

        this.backButton.setText(strings[4]);
        this.backButton.setMaximumSize(new Dimension(90, 23));
        this.backButton.setMinimumSize(new Dimension(90, 23));
        // The back button starts disabled until the controller enables it.
        this.backButton.setEnabled(false);
        this.backButton.setPreferredSize(new Dimension(90, 23));
        this.backButton.addActionListener(new BackButtonListener(this));

        this.messagePanel.setBackground(new Color(255, 255, 255));
        this.messagePanel.setBorder(BorderFactory.createTitledBorder(""));

        this.statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.statusLabel.setText(strings[23]);

        GroupLayout messagePanelLayout = new GroupLayout(messagePanel);
        this.messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.statusLabel, -1, 751,
                        Short.MAX_VALUE));
        messagePanelLayout.setVerticalGroup(messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.statusLabel, -1, 51,
                        Short.MAX_VALUE));

        GroupLayout pageOnePanelLayout = new GroupLayout(pageOnePanel);
        this.pageOnePanel.setLayout(pageOnePanelLayout);
        // The status panel fills the page, and the back and secondary buttons sit side by side
        // beneath it, aligned to the right.
        pageOnePanelLayout.setHorizontalGroup(pageOnePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING,
                        pageOnePanelLayout.createSequentialGroup().add(
                                        pageOnePanelLayout.createParallelGroup(GroupLayout.TRAILING).add(messagePanel, -1, -1, Short.MAX_VALUE).add(
                                                        pageOnePanelLayout.createSequentialGroup().add(backButton, -2, -1, -2).addPreferredGap(LayoutStyle.RELATED).add(
                                                                        secondaryButton, -2, -1, -2))).addContainerGap()));
        pageOnePanelLayout.setVerticalGroup(pageOnePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING,
                        pageOnePanelLayout.createSequentialGroup().addContainerGap().add(messagePanel, -1, -1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(
                                        pageOnePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(secondaryButton, -2, -1, -2).add(backButton, -2, -1,
                                                        -2)).addContainerGap()));

        // Page 0, shown by selectInputTab, holds the status text together with the back and
        // secondary buttons.
        this.tabbedPane.addTab("", this.pageOnePanel);

        this.progressLabel.setForeground(new Color(0, 0, 102));
        this.progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.progressLabel.setVerticalAlignment(SwingConstants.TOP);

        // Indeterminate mode animates the bar without needing a known amount of work.
        this.progressBar.setIndeterminate(true);

        GroupLayout progressPanelLayout = new GroupLayout(progressPanel);
        this.progressPanel.setLayout(progressPanelLayout);
        progressPanelLayout.setHorizontalGroup(progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                        progressPanelLayout.createSequentialGroup().addContainerGap().add(
                                        progressPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, progressLabel, -1, 757,
                                                        Short.MAX_VALUE).add(GroupLayout.LEADING, progressBar, -1, 757, Short.MAX_VALUE)).addContainerGap()));
        progressPanelLayout.setVerticalGroup(progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                        progressPanelLayout.createSequentialGroup().addContainerGap().add(progressLabel, -1, 72, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(
                                        progressBar, -2, -1, -2).addContainerGap()));

        // Page 1 holds the progress text and bar; showSignedTab switches to it.
        this.tabbedPane.addTab("", this.progressPanel);

        this.messageLabel.setBackground(new Color(255, 255, 255));
        this.messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.messageLabel.setText(strings[5]);
        // A JLabel is not opaque by default, so without this call the white background set above
        // would never be painted.
        this.messageLabel.setOpaque(true);
        this.messageScroll.setViewportView(messageLabel);

        this.primaryButton.setText(strings[18]);
        this.primaryButton.setMaximumSize(new Dimension(81, 23));
        this.primaryButton.setMinimumSize(new Dimension(81, 23));
        this.primaryButton.setPreferredSize(new Dimension(81, 23));
        this.primaryButton.addActionListener(new PrimaryButtonListener(this));

        this.openButton.setText(strings[12]);
        this.openButton.addActionListener(new OpenButtonListener(this));

        GroupLayout messageTabPanelLayout = new GroupLayout(messageTabPanel);
        this.messageTabPanel.setLayout(messageTabPanelLayout);
        messageTabPanelLayout.setHorizontalGroup(messageTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        messageTabPanelLayout.createSequentialGroup().add(
                                        messageTabPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, messageScroll, -1, 767, Short.MAX_VALUE).add(
                                                        messageTabPanelLayout.createSequentialGroup().add(openButton).add(22, 22, 22).add(primaryButton,
                                                                        -2, 75, -2))).addContainerGap()));
        messageTabPanelLayout.setVerticalGroup(messageTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING,
                        messageTabPanelLayout.createSequentialGroup().addContainerGap().add(messageScroll, -1, 67, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(
                                        messageTabPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(openButton).add(primaryButton,
                                                        -2, -1, -2)).addContainerGap()));
        // Page 2 holds the scrolling message together with the open and primary buttons;
        // selectErrorTab switches to it.
        this.tabbedPane.addTab("", this.messageTabPanel);


        this.resultLabel.setBackground(new Color(255, 255, 255));
        this.resultLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.resultLabel.setText(strings[20]);

        GroupLayout resultPanelLayout = new GroupLayout(resultPanel);
        this.resultPanel.setLayout(resultPanelLayout);
        resultPanelLayout.setHorizontalGroup(resultPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.resultLabel, -1, 777,
                        Short.MAX_VALUE));
        resultPanelLayout.setVerticalGroup(resultPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.resultLabel, -1, 118,
                        Short.MAX_VALUE));

        // Page 3 holds only the result label.
        this.tabbedPane.addTab("", this.resultPanel);

        this.option1Check.setText(strings[28]);
        this.option1Check.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.option1Check.setMargin(new Insets(0, 0, 0, 0));

        this.option2Check.setText(strings[15]);
        this.option2Check.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.option2Check.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
        this.optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING,
                        optionsPanelLayout.createSequentialGroup().add(this.option1Check).addPreferredGap(LayoutStyle.RELATED,
                                        348, Short.MAX_VALUE).add(this.option2Check).addContainerGap()));
        optionsPanelLayout.setVerticalGroup(optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        optionsPanelLayout.createSequentialGroup().add(optionsPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.option2Check).add(
                                        this.option1Check)).addContainerGap(-1, Short.MAX_VALUE)));

        GroupLayout tabsPanelLayout = new GroupLayout(tabsPanel);
        this.tabsPanel.setLayout(tabsPanelLayout);

        tabsPanelLayout.setHorizontalGroup(tabsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.tabbedPane, -1, 798, Short.MAX_VALUE).add(
                        optionsPanel, -1, -1, Short.MAX_VALUE));
        tabsPanelLayout.setVerticalGroup(tabsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING,
                        tabsPanelLayout.createSequentialGroup().add(tabbedPane, -1, 123, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(optionsPanel, -2, -1,
                                        -2)));

        GroupLayout layout2 = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout2);
        // Horizontally, the logo comes first with a fixed 6-pixel gap. To its right, the left and
        // right panels sit side by side above tabsPanel, which spans both.
        layout2.setHorizontalGroup(layout2.createParallelGroup(GroupLayout.LEADING).add(
                        layout2.createSequentialGroup().add(logoPanel, -2, -1, -2).add(6, 6, 6).add(
                                        layout2.createParallelGroup(GroupLayout.LEADING).add(layout2.createSequentialGroup().add(leftPanel, -2, -1, -2).addPreferredGap(LayoutStyle.RELATED).add(rightPanel, -1, -1, Short.MAX_VALUE)).add(tabsPanel, -1,
                                                        -1, Short.MAX_VALUE)).addContainerGap()));
        // Vertically, the left panel starts 11 pixels lower than the right panel, tabsPanel sits
        // below both at its preferred height, and the logo runs the full height.
        layout2.setVerticalGroup(layout2.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING,
                        layout2.createSequentialGroup().add(layout2.createParallelGroup(GroupLayout.TRAILING).add(layout2.createSequentialGroup().add(11, 11, 11).add(leftPanel, -1, -1, Short.MAX_VALUE)).add(rightPanel, -1, -1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(tabsPanel, -2, -1, -2).addContainerGap()).add(logoPanel,
                        -1, -1, Short.MAX_VALUE));
        // pack() sizes the dialog to its preferred layout, and the constructor then overrides that
        // size.
        pack();
    }

	@Override
	void componentResized(ComponentEvent evt) {
		// When the flag is null, the width is clamped first and the height second. For example, a
		// 700x500 window becomes 790x500 and then 790x570. When the flag is non-null, only the
		// width test runs, and a width under 790 resets the height to 570 while the width stays as
		// it is.
		String flag = AbstractSignDialog.getStateFlag();
		int current = getWidth();
		int minimum = 790;
		if (flag == null) {
			if (current < minimum)
				setSize(790, getHeight());
			if (flag != null) {
				setSize(getWidth(), 570);
				return;
			}
			current = getHeight();
			minimum = 570;
		}
		if (current < minimum)
			setSize(getWidth(), 570);
	}

	private void onRefreshAction(java.awt.event.ActionEvent evt) {
		// Queues a RefreshTask on the event dispatch thread, so it runs after the current event
		// has finished.
		SwingUtilities.invokeLater(new RefreshTask(this,this));
    }    

    private void onOpenFile(java.awt.event.ActionEvent evt) {
        try {
            // The property value and the help file name are joined with no separator in between.
            String path = System.getProperties().getProperty( strings[1]) + this.getHelpFileName();
            openFile(new File(path));
            String cmd = strings[29] + path + "";
            // The command string is the prefix from the table followed by the full path, and exec
            // runs it as a separate process.
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            // Any exception from openFile or exec is shown as an info dialog, with a title from
            // MessageManager and the exception's own message. The stack trace is then printed, and
            // the dialog stays open.
            DialogFactory.createInfoDialog(this, MessageManager.getMessage(strings[14]),
                                                                      e.getMessage()).setVisible(true);
            e.printStackTrace();
        }
    }

    private void onSelectFirst(java.awt.event.ActionEvent evt) {
		// The three selection handlers differ only in the index they pass to
		// CryptoController.selectMode: 0, 1 or 2. Each also passes the inherited certModeListener
		// and parentDialog.
		CryptoController.selectMode(certModeListener, this.parentDialog,0);
    }
    private void onSelectSecond(java.awt.event.ActionEvent evt) {
		CryptoController.selectMode(certModeListener, this.parentDialog,1);
    }
    private void onSelectThird(java.awt.event.ActionEvent evt) {
		CryptoController.selectMode(certModeListener, this.parentDialog,2);
    }

	private void onCancel(java.awt.event.ActionEvent evt) {                                    
        // These handlers hold no state of their own: cancel, next, previous, finish and both label
        // clicks act only through static CryptoController methods.
        CryptoController.cancel();
    }

	private void onFirstLabelClicked(MouseEvent evt) {
		CryptoController.handleFirstLabelClick();
	}

	private void onSecondLabelClicked(MouseEvent evt) {
		CryptoController.handleSecondLabelClick();
	}

	private void onNext(java.awt.event.ActionEvent evt) {                     
        CryptoController.next();
    }

	private void onPrevious(java.awt.event.ActionEvent evt) {                         
        CryptoController.previous();
    }

	private void onFinish(java.awt.event.ActionEvent evt) {                           
        CryptoController.finish();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Runs the dialog on its own: it installs a DocumentPanel in the detail area and exits the
        // program once the modal dialog closes.
        SignVerifyDialog dialog = new SignVerifyDialog();
        dialog.setResizable(true);
        Dimension size = dialog.getSize();
		dialog.setLocation(
				(int) (dialog.getToolkit().getScreenSize().getWidth()
						/ 2 - size.getSize().getWidth() / 2),
				(int) (dialog.getToolkit().getScreenSize().getHeight()
						/ 2 - size.getSize().getHeight() / 2));
        // With a null flag, setDetailPanel adds this DocumentPanel into the one-cell detail panel.
        dialog.setDetailPanel(new DocumentPanel(false, true, dialog));
        // Must happen before setVisible, because that call blocks until the dialog is hidden.
        CryptoController.current = dialog.controller;
        dialog.setVisible(true);
        // Reached only after the modal setVisible call returns.
        System.exit(0);

    }

    @Override
    public void setPrimaryButtonEnabled(boolean enabled) {
        primaryButton.setEnabled(enabled);
    }

    @Override
    public void setPrimaryButtonText(String text) {
        primaryButton.setText(text);
    }

    @Override
    public void setSecondaryButtonEnabled(boolean enabled) {
        secondaryButton.setEnabled(enabled);
    }

    @Override
    public void setWaiting(boolean arg0) {
    }

	@Override
	public void setBackButtonEnabled(boolean flag) {
		backButton.setEnabled(flag);
	}

	@Override
	public void setBackButtonText(String text) {
		backButton.setText(text);        
	}

	@Override
	public boolean isOption1Selected() {
		return this.option1Check.isSelected();
	}

	@Override
	public boolean isOption2Selected() {
		return this.option2Check.isSelected();
	}


	@Override
	public void setStatusText(String    text,
                              int alignment) {
		// The alignment is a SwingConstants value, such as the CENTER that clearState passes.
		statusLabel.setHorizontalAlignment(alignment);
        statusLabel.setText(text);
    }

	@Override
	public void setHeaderText(String text) {
		headerLabel.setText(text);
    }

	@Override
	public void setMessageText(String text) {        
		messageLabel.setText(text);
    }

	@Override
	public int getSelectedMode() {
		// With a null flag, the second radio maps to 2, the first to 1 and the third to 0. With a
		// non-null flag, the result is 1 for the second radio and 0 otherwise.
		String flag = AbstractSignDialog.getStateFlag();
		int selected = mode2Radio.isSelected() ? 1 : 0;
		if (flag == null) {
			if (selected != 0)
				return 2;
			if (mode1Radio.isSelected())
				return 1;
			return 0;
		}
		return selected;
	}

	@Override
	public void setSelectedMode(int mode) {
		// With a null flag, this is the inverse of getSelectedMode. Mode 2 selects the second
		// radio, mode 1 the first, and any other value the third, so setSelectedMode(1) followed
		// by getSelectedMode() gives 1.
		String flag = AbstractSignDialog.getStateFlag();
		int expected = 2;
		if (flag == null) {
			if (mode == expected) {
				mode2Radio.setSelected(true);
				return;
			}
			expected = 1;
		}
		if (mode == expected) {
			mode1Radio.setSelected(true);
			if (flag == null)
				return;
		}
		mode3Radio.setSelected(true);
	}

	@Override
	public void setMode1Enabled(boolean flag) {
		mode1Radio.setEnabled(flag);
    }
    
	@Override
	public void showCertificatePanel(boolean longTime,String header,
									 String itemName)
	{
		// Each show...Panel call builds a fresh OperationPanel and stores it in the inherited
		// operationPanel field. clearSignatureIcon, setLabelPlain, setLabelBold and showSignedTab
		// later read the first button from that field.
		operationPanel = new OperationPanel(OperationPanel.slotVerify);
        // Removing the old content before adding keeps exactly one child, and the 1x1 grid
        // stretches that child to fill the holder.
        signHolderPanel.removeAll();
		signHolderPanel.repaint();
		signHolderPanel.setLayout(new GridLayout(1, 1));
		signHolderPanel.add(operationPanel);
		setHeaderText(header);
		operationPanel.repaint();
		signHolderPanel.repaint();		
	}

	@Override
	public void showSignPanel(boolean longTime, boolean enabled,
							  String header, String itemName)
	{
		// For signing, the two flags that the verify variant passes through are fixed to false.
		operationPanel = new OperationPanel(OperationType.SIGN, longTime, false, false);
		signHolderPanel.removeAll();
		signHolderPanel.repaint();
		signHolderPanel.setLayout(new GridLayout(1, 1));
		signHolderPanel.add(operationPanel);
		setHeaderText(header);
		operationPanel.repaint();
		signHolderPanel.repaint();        
	}

    @Override
    public void showVerifyPanel(boolean longTime, boolean enabled, String header,
								boolean allowReject, boolean allowChain, 
								String itemName) 
	{
		// Unlike the two methods above, this one passes both allowReject and allowChain through to
		// the panel.
		operationPanel = new OperationPanel(OperationType.VERIFY, longTime, allowReject, allowChain);
        signHolderPanel.removeAll();
		signHolderPanel.setLayout(new GridLayout(1, 1));
		signHolderPanel.add(operationPanel);
		setHeaderText(header);
		signHolderPanel.repaint();
	}

    public void setProgressText(String text)
    {
        progressLabel.setText(text);
    }


	@Override
	public void clearState() {
		// Disables the back and secondary buttons, re-enables the first mode radio and selects it
		// under a null flag, then blanks the status and header text.
		setBackButtonEnabled(false);
		setSecondaryButtonEnabled(false);
		setMode1Enabled(true);
		setSelectedMode(1);
		setStatusText("", SwingConstants.CENTER);
		// The holder stays empty until the next show...Panel call fills it.
		signHolderPanel.removeAll();
		setHeaderText("");
	}


	@Override
	public void onClosed() {
		System.out.println(strings[2]);
        // updateUI reinstalls the tree's look-and-feel delegate, which forces its rows to be laid
        // out and painted again.
        tree.updateUI();
    }

	@Override
	public void selectTreePath(TreePath path, Object component) {
		// With a null flag, a non-null component first empties the detail panel. The path is then
		// scrolled into view and the horizontal scroll bar reset to 0, so each row starts from the
		// left edge.
		String flag = AbstractSignDialog.getStateFlag();
		if (flag == null) {
			if (component != null) {
				detailPanel.removeAll();
				detailPanel.updateUI();
			}
			tree.scrollPathToVisible(path);
			treeScroll.getHorizontalScrollBar().setValue(0);
			treeScroll.repaint();
			if (flag != null)
				return;
		}
		if (component != null){
			// The component must be a JLabel, or this cast throws ClassCastException.
			darkenBackground((JLabel) component);
		}

		tree.repaint();
    }

	@Override
	public void setDetailPanel(JPanel panel) {
		// The detail panel is emptied in every case. With a null flag, a null argument leaves it
		// empty, and any other panel is added and refreshed through updateUI.
		detailPanel.removeAll();
		String flag = AbstractSignDialog.getStateFlag();
		JPanel target = panel;
		if (flag == null) {
			if (target == null)
				return;
			detailPanel.add(panel);
			target = detailPanel;
		}
		target.updateUI();
	}


	@Override
	public void clearSignatureIcon()
	{
		// Relies on operationPanel being non-null with at least one button, as left by one of the
		// show...Panel methods.
		this.operationPanel.getButtons()[0].getIconLabel().setIcon(null);
		
	}

	@Override
	public void setLabelPlain()
	{
		// Applies bold to the first button's text label through setBoldFont, whereas setLabelBold
		// below applies the plain style.
		JLabel certLabel = this.operationPanel.getButtons()[0].getTextLabel();
		setBoldFont(certLabel);

	}

	@Override
	public void setLabelBold()
	{
		JLabel certLabel = this.operationPanel.getButtons()[0].getTextLabel();
		setPlainFont(certLabel);

	}

	public void setPlainFont(JLabel certLabel)
	{
		// deriveFont(style) keeps the current font family and size and changes only the style.
		certLabel.setFont(certLabel.getFont().deriveFont(Font.PLAIN));
		certLabel.setText(certLabel.getText());
		// revalidate queues a new layout pass, so the label is measured again with the new font.
		certLabel.revalidate();
	}

	private void setBoldFont(JLabel certLabel)
	{
		certLabel.setFont(certLabel.getFont().deriveFont(Font.BOLD));
		certLabel.setText(certLabel.getText());
		certLabel.revalidate();
	}

	private void darkenBackground(JLabel label) {
		// With a null flag, each channel drops by 55 and is clamped at 0, so (200, 30, 255)
		// becomes (145, 0, 200). The clamp matters because the Color constructor rejects negative
		// components.
		int change = 55;
		String flag = AbstractSignDialog.getStateFlag();
		int red = label.getBackground().getRed() - change;
		int green = red;
		int blue = red;
		if (flag == null) {
			if (red < 0)
				red = 0;

			green = label.getBackground().getGreen() - change;
			if (green < 0)
				green = 0;

			blue = label.getBackground().getBlue() - change;
			if (blue < 0)
				blue = 0;
		}

		Color newColor = new Color(red, green, blue);
		label.setBackground(newColor);
	}

	@Override
	public void updateCertificateInfo() {
		// A new ExtBasicTabbedPaneUI is installed on every call.
		tabbedPane.setUI(new ExtBasicTabbedPaneUI());
		String flag = AbstractSignDialog.getStateFlag();
		// With a null flag and a first certificate present, the label receives the certificate
		// description. The icon replaces the placeholder text only when CertificateViews returns
		// one, and the panel is shown; in any other case the panel is hidden.
		if (flag == null && firstCert != null) {
			cert1Label.setText(CertificateViews.describeKeyCert(firstCert));
			Icon icon = CertificateViews.getCertificateIcon(firstCert
					.getCertificateType());
			if (flag == null) {
				if (icon != null) {
					cert1IconLabel.setText("");
					cert1IconLabel.setIcon(icon);
				}
				cert1Panel.setVisible(true);
			}
			if (flag != null)
				cert1Panel.setVisible(false);
		} else {
			cert1Panel.setVisible(false);
		}

		// The second certificate panel follows the same rule, so either panel can be hidden while
		// the other is shown.
		if (flag == null && secondCert != null) {
			cert2Label.setText(CertificateViews.describeKeyCert(secondCert));
			Icon icon = CertificateViews.getCertificateIcon(secondCert
					.getCertificateType());
			if (flag == null) {
				if (icon != null) {
					cert2IconLabel.setText("");
					cert2IconLabel.setIcon(icon);
				}
				cert2Panel.setVisible(true);
			}
			if (flag != null)
				cert2Panel.setVisible(false);
		} else {
			cert2Panel.setVisible(false);
		}

		// The message text is cleared after both panels have been updated.
		setMessageText("");
	}

	@Override
	public void selectErrorTab() {
		// Index 2 is the message page with the open and primary buttons.
		tabbedPane.setSelectedIndex(2);
    }

	@Override
	public void selectInputTab() {
		tabbedPane.setSelectedIndex(0);
    }

	@Override
	public void showSignedTab() {
		// Puts the icon loaded from the strings table on the first operation button, which needs
		// operationPanel set, and then shows page 1, the progress page.
		this.operationPanel.getButtons()[0].getIconLabel().setIcon(
				new ImageIcon(IconLoader.getImage(strings[16])));
		tabbedPane.setSelectedIndex(1);
    }

	@Override
	public void refreshTreeNodes(TreeNode[] paths) {
		// Defers the node refresh to the event dispatch thread, after the current event.
		SwingUtilities.invokeLater(new TreeNodesRefreshTask(this, paths ));		
	}

	@Override
	public void onItemSelected(int row) {
		String flag = AbstractSignDialog.getStateFlag();
		// A row for which findIndex returns -1 queues nothing. Otherwise the label update runs
		// later on the event dispatch thread, and only when the flag is null.
		int index = findIndex(row);
		if (flag == null && index != -1)
			SwingUtilities.invokeLater(new SignatureLabelUpdater(this,index));
	}

	@Override
	public void onItemActivated(int row) {
		String flag = AbstractSignDialog.getStateFlag();
		// Follows the same rule as onItemSelected, but queues a ButtonIconUpdater for the matched
		// index instead.
		int index = findIndex(row);
		if (flag == null && index != -1)
			SwingUtilities.invokeLater(new ButtonIconUpdater(this,index));
	}

	@Override
	public void setSaving(boolean value) {
		
	}

	@Override
	public void refreshTree() {
	}

	@Override
	public void onInfoMessage(String address, List<String> mailData,
			String subject) {
	}

	@Override
	public void onWarningMessage(String address, List<String> mailData,
			String subject) {
	}

	@Override
	public void setIndeterminate(boolean b) {
	}


	/**
	 * Package-visible static bridges that let other code call the private handlers. Each one
	 * forwards its event to the matching handler on the given dialog.
	 */
	static void dispatchSelectSecond(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onSelectSecond(evt);
	}
	static void dispatchSelectThird(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onSelectThird(evt);
	}
	static void dispatchSelectFirst(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onSelectFirst(evt);
	}
	static void dispatchRefresh(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onRefreshAction(evt);
	}
	static void dispatchOpenFile(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onOpenFile(evt);
	}
	static void dispatchFirstLabel(SignVerifyDialog dlg, MouseEvent evt) {
		dlg.onFirstLabelClicked(evt);
	}
	static void dispatchSecondLabel(SignVerifyDialog dlg, MouseEvent evt) {
		dlg.onSecondLabelClicked(evt);
	}
	static void dispatchFinish(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onFinish(evt);
	}
	static void dispatchPrevious(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onPrevious(evt);
	}
	static void dispatchNext(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
		dlg.onNext(evt);
	}
    static void dispatchCancel(SignVerifyDialog dlg, java.awt.event.ActionEvent evt) {
        dlg.onCancel(evt);
    }


	// Decodes the packed string table: two length-prefixed blocks, each XORed with its own key.
	static {
		// Holds up to 32 entries, and count is the next free slot.
		String[] decoded = new String[32];
		int count = 0;
		// packed and packedLength describe the block being read. The second block is loaded
		// further down once the first is used up.
		String packed = "";
		int packedLength = "".length();
		// '\t' is 9, so the first chunk is 9 characters long with no prefix. Every later chunk is
		// preceded by one character whose code gives its length.
		int chunkLength = '\t';
		// Starts at -1 because the loop increments position before reading. On later passes, that
		// same increment steps over the length character.
		int position = -1;
		int key = 100;
		boolean lastBlock = false;
		while (true) {
			// For example, with length 9 the first chunk covers positions 0 to 8 and position then
			// becomes 9. The character there gives the next length L, and the next pass reads
			// positions 10 to 9 + L.
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The seven masks repeat with the character index, so index 7 reuses the mask for
				// index 0.
				switch (index % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 118;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 19;
					break;
				}
				// Each character is XORed with key ^ mask; for index 0 in the first block that is
				// 100 ^ 44 = 72. XOR with the same value twice restores the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// intern() returns the canonical instance of each string.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// While characters remain in the block, the next one is read as the length of the
			// following chunk.
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// When a block is used up, the loop ends if it was the second; otherwise it switches
			// blocks below.
			if (lastBlock)
				break;
			packed = "";
			packedLength = "".length();
			// '\n' is 10, so the second block starts with a 10-character chunk and uses key 94.
			chunkLength = '\n';
			position = -1;
			key = 94;
			lastBlock = true;
		}
		// The static field is assigned only after both blocks have been read.
		strings = decoded;
	}
}
