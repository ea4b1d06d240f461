/*
 * Modal Swing dialog that runs one signing, time-stamping or verification job: it builds a fixed
 * widget tree, sends button clicks to the controller field inherited from AbstractSignDialog, and
 * offers setters that the controller calls back to change labels, buttons and the visible tab. All
 * visible text comes from a static string table, filled once by the class initializer and read by
 * index. The three prepare methods record the mode and the embedded and detached flags, and
 * onActionClicked later reads them to decide whether an empty password blocks the run. Password
 * handling works as a small state machine: askForPassword stores a listener and shows the prompt,
 * showPasswordRequest marks a request as pending, and the next action click calls completePassword
 * instead of starting the controller.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.library.gui.menu.OperationType;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.util.swing.ExtBasicTabbedPaneUI;

/**
 * The minimum window size and the string table are static and shared by every instance. Per-dialog
 * state is the mode, the embedded and detached flags, the busy flag, and the pending-password flag
 * with its listener.
 */
public class SigningDialog extends AbstractSignDialog {

    /**
     * Lower bounds that componentResized enforces; their values are assigned in the static block.
     */
    private static int minWidth;
    private static int minHeight;
    /**
     * Display strings, looked up by position; entries are stored in decode order, so changing
     * either decodeStrings call shifts every later index used by the widget setup and message
     * code.
     */
    private static final String[] strings;

    static {
        // Capacity is fixed at 48 and the highest index read in the class is 47; a 49th decoded
        // entry would throw ArrayIndexOutOfBoundsException.
        final String[] decoded = new String[48];
        // The returned value is the next free slot, and the second call starts appending from
        // there.
        final int count = decodeStrings("", 18, 11, decoded, 0);
        decodeStrings("", '&', 20, decoded, count);
        // The table is published only after both calls finish, so the final field never points at
        // a half-filled array.
        strings = decoded;
        minWidth = 860;
        minHeight = 640;
    }

    // Splits a block of length-prefixed segments and unmasks each segment into target, starting at offset.
    private static int decodeStrings(final String block, int segmentLength, final int key, final String[] target, int offset) {
        // Starts at -1 so that the increment at the top of the loop puts the first segment at
        // index 0; on later passes the same increment skips the length character.
        int position = -1;
        while (true) {
            position++;
            // With segmentLength 18, the first segment covers characters 0 to 17; position then
            // becomes 18, the character at 18 gives the next length, and the increment makes the
            // next segment start at 19.
            final char[] chars = block.substring(position, position + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                // Each character is XORed with the call's key combined with a mask chosen by its
                // position, so one input character can decode differently at different offsets in
                // a segment.
                chars[index] = (char) (chars[index] ^ (key ^ maskFor(index)));
            }
            // Interned so that equal decoded strings share one instance; offset advances once per
            // segment and becomes the count returned to the caller.
            target[offset++] = new String(chars).intern();
            position += segmentLength;
            // The loop stops when a segment ends at or past the end of the block; a segment that
            // overran the block would already have thrown in substring.
            if (position >= block.length()) {
                return offset;
            }
            segmentLength = block.charAt(position);
        }
    }

    /**
     * Position mask for decodeStrings. It repeats with period 7, so index 9 gets the same value as
     * index 2.
     */
    private static int maskFor(final int index) {
        switch (index % 7) {
            case 0:
                return 85;
            case 1:
                return 10;
            case 2:
                return 55;
            case 3:
                return 60;
            case 4:
                return 93;
            case 5:
                return 76;
            default:
                return 25;
        }
    }

    /**
     * Asks the controller each time instead of caching a flag, so the result always matches the
     * controller's current setting.
     */
    public boolean isBatchMode() {
        return controller.isBatchMode();
    }

    /**
     * Set by showPasswordRequest and cleared by completePassword or by a back click outside batch
     * mode; while it is set, the action button finishes the password step instead of starting a
     * new run.
     */
    private boolean passwordRequested = false;
    /**
     * Written by the prepare methods and read only by the password check in onActionClicked.
     */
    private boolean detached = false;
    private boolean embedded = false;
    /**
     * Callback that completePassword runs. askForPassword stores only the first listener it
     * receives, so later requests reuse that one.
     */
    private ActionListener completionListener = null;
    /**
     * Read only through isBusy in this class; onBackClicked sets it when it drops a pending
     * password request.
     */
    private boolean busy = false;
    /**
     * Starts as SIGNING, so the password check applies even before any prepare method runs.
     */
    private SigningMode mode = SigningMode.SIGNING;

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean set) {
        this.busy = set;
    }

    /**
     * initComponents must run first, because the listener registrations and visibility calls below
     * use the widgets it creates.
     */
    public SigningDialog() {
        initComponents();
        addWindowListener(new WindowCloseListener(this));
        passwordField.addKeyListener(new PasswordKeyListener(this));

        // Modal, so setVisible blocks the caller until the dialog closes.
        setModal(true);
        setResizable(true);

        // The back button, the sign-type radio row and the password label start disabled or
        // hidden; setupView and the prepare methods decide later what to show.
        setBackEnabled(false);
        signTypePanel.setEnabled(false);
        signTypePanel.setVisible(false);
        errorLabel.setVisible(false);

        // The size read here is the packed size produced by initComponents.
        final Dimension size = getSize();
        final Toolkit toolkit = getToolkit();
        final Dimension dimension = toolkit.getScreenSize();
        // Centres the dialog. With a 1920x1080 screen and a 1000x700 dialog, x = 960 - 500 = 460
        // and y = 540 - 350 = 190.
        final int x = (int) (dimension.getWidth() / 2 - size.getSize().getWidth()/ 2);
        final int y = (int) (dimension.getHeight() / 2 - size.getSize().getHeight()/ 2);
        setLocation(x, y);
        // askForPassword and showPasswordState request focus on this field again later.
        passwordField.requestFocus();
    }

    /**
     * Clamps the size to minWidth by minHeight. Resizing to 700x500 first sets 860x500; the height
     * test then sees 500 and sets 860x640, because the second call reads the width that was just
     * widened.
     */
    @Override
    void componentResized(final ComponentEvent e) {
        if (getWidth() < minWidth) {
            setSize(minWidth, getHeight());
        }
        if (getHeight() < minHeight) {
            setSize(getWidth(), minHeight);
        }
    }

    /**
     * Builds the whole widget tree and then packs the dialog. The icon column sits on the left; on
     * the right, the options box, the subject line and the tabbed box are stacked top to bottom.
     * Every widget field is assigned here, so every method that touches a widget depends on the
     * constructor having run this first.
     */
    private void initComponents() {
        radioGroup = new ButtonGroup();
        iconPanel = new JPanel();
        iconLabel = new JLabel();
        mainPanel = new JPanel();
        optionsPanel = new JPanel();
        contentPanel = new JPanel();
        placeholderLabel = new JLabel();
        signTypePanel = new JPanel();
        signRadio = new JRadioButton();
        timestampRadio = new JRadioButton();
        verifyRadio = new JRadioButton();
        optionCheckBox = new JCheckBox();
        subjectPanel = new JPanel();
        applyButton = new JButton();
        subjectField = new JTextField();
        tabsPanel = new JPanel();
        tabbedPane = new JTabbedPane();
        signPanel = new JPanel();
        actionButton = new JButton();
        confirmButton = new JButton();
        infoPanel = new JPanel();
        infoLabel = new JLabel();
        passwordPanel = new JPanel();
        passwordField = new JPasswordField();
        progressPanel = new JPanel();
        progressLabel = new JLabel();
        progressBar = new JProgressBar();
        resultPanel = new JPanel();
        scrollPane = new JScrollPane();
        resultLabel = new JLabel();
        nextButton = new JButton();
        backButton = new JButton();
        aboutPanel = new JPanel();
        aboutLabel = new JLabel();

        //======== iconPanel ========
        {
            iconPanel.setBackground(new Color(255, 255, 255));

            //---- iconLabel ----
            iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
            // Loads the icon from the classpath using a path from the string table;
            // Class.getResource resolves it relative to this class's package unless the path
            // starts with a slash.
            iconLabel.setIcon(new ImageIcon(SigningDialog.class.getResource(strings[1])));

            GroupLayout iconPanelLayout = new GroupLayout(iconPanel);
            iconPanel.setLayout(iconPanelLayout);
            iconPanelLayout.setHorizontalGroup(
                iconPanelLayout.createParallelGroup()
                    .add(iconLabel)
            );
            iconPanelLayout.setVerticalGroup(
                iconPanelLayout.createParallelGroup()
                    .add(iconPanelLayout.createSequentialGroup()
                        .add(iconLabel, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)
                        .addContainerGap())
            );
        }

        //======== mainPanel ========
        {
            //======== optionsPanel ========
            {
                optionsPanel.setBorder(BorderFactory.createTitledBorder(strings[39]));
                optionsPanel.setAlignmentX(0.1F);
                optionsPanel.setAlignmentY(0.1F);
                optionsPanel.setPreferredSize(new Dimension(0, 0));

                //======== contentPanel ========
                {
                    // Its 1x1 grid holds one child at a time, and setContentPanel swaps that
                    // child.
                    contentPanel.setEnabled(false);
                    contentPanel.setLayout(new GridLayout(1, 1));

                    //---- placeholderLabel ----
                    placeholderLabel.setText(strings[31]);
                    contentPanel.add(placeholderLabel);
                }

                //======== signTypePanel ========
                {
                    signTypePanel.setAlignmentX(0.1F);
                    signTypePanel.setAlignmentY(0.1F);
                    signTypePanel.setOpaque(false);

                    //---- signRadio ----
                    radioGroup.add(signRadio);
                    // signRadio starts selected, so getSelectedMode returns 1 until another radio
                    // is picked.
                    signRadio.setSelected(true);
                    signRadio.setText(strings[25]);
                    signRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    signRadio.setMargin(new Insets(0, 0, 0, 0));
                    // Each radio gets its own listener object bound to this dialog, and the
                    // ButtonGroup keeps only one of the three selected.
                    signRadio.addActionListener(new SignRadioListener(this));

                    //---- timestampRadio ----
                    radioGroup.add(timestampRadio);
                    timestampRadio.setText(strings[6]);
                    timestampRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    timestampRadio.setMargin(new Insets(0, 0, 0, 0));
                    timestampRadio.addActionListener(new TimestampRadioListener(this));

                    //---- verifyRadio ----
                    radioGroup.add(verifyRadio);
                    verifyRadio.setText(strings[23]);
                    verifyRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    verifyRadio.setMargin(new Insets(0, 0, 0, 0));
                    verifyRadio.addActionListener(new VerifyRadioListener(this));

                    //---- optionCheckBox ----
                    optionCheckBox.setText(strings[46]);
                    optionCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    optionCheckBox.setMargin(new Insets(0, 0, 0, 0));

                    GroupLayout signTypePanelLayout = new GroupLayout(signTypePanel);
                    signTypePanel.setLayout(signTypePanelLayout);
                    signTypePanelLayout.setHorizontalGroup(
                        signTypePanelLayout.createParallelGroup()
                            .add(signTypePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(signRadio)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(timestampRadio)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(verifyRadio)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(optionCheckBox, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE))
                    );
                    signTypePanelLayout.setVerticalGroup(
                        signTypePanelLayout.createParallelGroup()
                            .add(signTypePanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(signTypePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(signRadio)
                                    .add(timestampRadio)
                                    .add(verifyRadio)
                                    .add(optionCheckBox)))
                    );
                }

                GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
                optionsPanel.setLayout(optionsPanelLayout);
                optionsPanelLayout.setHorizontalGroup(
                    optionsPanelLayout.createParallelGroup()
                        .add(optionsPanelLayout.createSequentialGroup()
                            .add(10, 10, 10)
                            .add(signTypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );
                optionsPanelLayout.setVerticalGroup(
                    optionsPanelLayout.createParallelGroup()
                        .add(optionsPanelLayout.createSequentialGroup()
                            .add(signTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(contentPanel, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE))
                );
            }

            //======== subjectPanel ========
            {
                subjectPanel.setBorder(BorderFactory.createTitledBorder(strings[29]));
                subjectPanel.setAlignmentX(0.1F);
                subjectPanel.setAlignmentY(0.1F);

                //---- applyButton ----
                applyButton.setText(strings[20]);
                applyButton.addActionListener(new ApplyListener(this));

                //---- subjectField ----
                subjectField.setEditable(false);
                subjectField.setText(strings[15]);
                // Read-only, borderless and transparent, so the field looks like a label while
                // still letting long subject text be selected and scrolled. Code that updates it
                // resets the caret to 0 so that the start of the text is shown.
                subjectField.setBorder(null);
                subjectField.setOpaque(false);
                subjectField.addActionListener(new SubjectFieldListener(this));

                GroupLayout subjectPanelLayout = new GroupLayout(subjectPanel);
                subjectPanel.setLayout(subjectPanelLayout);
                subjectPanelLayout.setHorizontalGroup(
                    subjectPanelLayout.createParallelGroup()
                        .add(GroupLayout.TRAILING, subjectPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(subjectField)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(applyButton)
                            .addContainerGap())
                );
                subjectPanelLayout.setVerticalGroup(
                    subjectPanelLayout.createParallelGroup()
                        .add(subjectPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(applyButton)
                            .add(subjectField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                );
            }

            //======== tabsPanel ========
            {
                tabsPanel.setBorder(BorderFactory.createTitledBorder(strings[7]));

                //======== tabbedPane ========
                {
                    tabbedPane.setTabPlacement(SwingConstants.LEFT);
                    // Disabled; in this class the tab changes only through showSignTab,
                    // showProgressTab, showResultTab and completePassword, which use the indices
                    // fixed by the addTab order below.
                    tabbedPane.setEnabled(false);

                    //======== signPanel ========
                    {

                        //---- actionButton ----
                        actionButton.setText(strings[40]);
                        // Both buttons start disabled; setActionEnabled and setConfirmEnabled turn
                        // them on.
                        actionButton.setEnabled(false);
                        // The action button's listener is a CryptoController bound to this dialog.
                        actionButton.addActionListener(new CryptoController(this));

                        //---- confirmButton ----
                        confirmButton.setText(strings[9]);
                        confirmButton.setEnabled(false);
                        confirmButton.addActionListener(new ConfirmListener(this));

                        //======== infoPanel ========
                        {
                            infoPanel.setBackground(new Color(255, 255, 255));
                            infoPanel.setBorder(BorderFactory.createTitledBorder(""));

                            //---- infoLabel ----
                            infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
                            infoLabel.setText(strings[10]);

                            GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
                            infoPanel.setLayout(infoPanelLayout);
                            infoPanelLayout.setHorizontalGroup(
                                infoPanelLayout.createParallelGroup()
                                    .add(infoLabel, GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE)
                            );
                            infoPanelLayout.setVerticalGroup(
                                infoPanelLayout.createParallelGroup()
                                    .add(infoPanelLayout.createSequentialGroup()
                                        .add(infoLabel, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE))
                            );
                        }

                        //======== passwordPanel ========
                        {

                            //---- errorLabel ----
                            errorLabel = new JLabel();
                            // errorLabel is the password caption, and showPasswordState and
                            // showPasswordPrompt later restyle it as a normal caption or a red
                            // warning.
                            errorLabel.setFont(new Font(strings[12], Font.BOLD, 11));
                            errorLabel.setForeground(Color.red);
                            errorLabel.setText(strings[35]);

                            // passwordPanel and signPanel use the standard javax.swing
                            // GroupLayout, so their builders use addGroup and addComponent instead
                            // of the add calls used by the other panels.
                            javax.swing.GroupLayout passwordPanelLayout = new javax.swing.GroupLayout(passwordPanel);
                            passwordPanelLayout.setHorizontalGroup(
                                passwordPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(passwordPanelLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(errorLabel)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(passwordField, javax.swing.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                                        .addContainerGap())
                            );
                            passwordPanelLayout.setVerticalGroup(
                                passwordPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, passwordPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(passwordField, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                                        .addComponent(errorLabel))
                            );

                            passwordPanel.setLayout(passwordPanelLayout);

                            //---- certificateButton ----
                            certificateButton = new JButton(strings[26]);
                            certificateButton.addActionListener(new CertificateListener(this));
                            statusLabel = new JLabel();
                            // A left padding of 50 separates the batch counter text from the
                            // action button.
                            statusLabel.setBorder(new EmptyBorder(0, 50, 0, 0));
                            statusLabel.setText(strings[38]);
                        }

                        javax.swing.GroupLayout signPanelLayout = new javax.swing.GroupLayout(signPanel);
                        signPanelLayout.setHorizontalGroup(
                            signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(signPanelLayout.createSequentialGroup()
                                    .addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(infoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1038, Short.MAX_VALUE)
                                        .addGroup(signPanelLayout.createSequentialGroup()
                                            .addGap(6)
                                            .addComponent(actionButton)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(statusLabel)
                                            .addPreferredGap(ComponentPlacement.RELATED, 514, Short.MAX_VALUE)
                                            .addComponent(passwordPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(certificateButton)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(confirmButton)))
                                    .addContainerGap())
                        );
                        signPanelLayout.setVerticalGroup(
                            signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(signPanelLayout.createSequentialGroup()
                                    .addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addGroup(signPanelLayout.createSequentialGroup()
                                            .addContainerGap(106, Short.MAX_VALUE)
                                            .addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(confirmButton)
                                                .addComponent(certificateButton)))
                                        .addGroup(signPanelLayout.createSequentialGroup()
                                            .addComponent(infoPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 92, Short.MAX_VALUE)
                                            .addGap(14)
                                            .addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(passwordPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE)
                                                .addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                    .addComponent(actionButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(statusLabel)))))
                                    .addContainerGap())
                        );
                        signPanel.setLayout(signPanelLayout);
                    }
                    // Tab titles are empty, so tabs are known only by position: sign 0, progress
                    // 1, result 2, about 3.
                    tabbedPane.addTab("", signPanel);

                    //======== progressPanel ========
                    {

                        //---- progressLabel ----
                        progressLabel.setForeground(new Color(0, 0, 102));
                        progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        progressLabel.setVerticalAlignment(SwingConstants.TOP);

                        //---- progressBar ----
                        progressBar.setIndeterminate(true);

                        GroupLayout progressPanelLayout = new GroupLayout(progressPanel);
                        progressPanel.setLayout(progressPanelLayout);
                        progressPanelLayout.setHorizontalGroup(
                            progressPanelLayout.createParallelGroup()
                                .add(GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(progressPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(GroupLayout.LEADING, progressLabel, GroupLayout.DEFAULT_SIZE, 843, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, progressBar, GroupLayout.DEFAULT_SIZE, 843, Short.MAX_VALUE))
                                    .addContainerGap())
                        );
                        progressPanelLayout.setVerticalGroup(
                            progressPanelLayout.createParallelGroup()
                                .add(GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(progressLabel, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap())
                        );
                    }
                    tabbedPane.addTab("", progressPanel);

                    //======== resultPanel ========
                    {

                        //======== scrollPane ========
                        {

                            //---- resultLabel ----
                            resultLabel.setBackground(new Color(255, 255, 255));
                            resultLabel.setHorizontalAlignment(SwingConstants.LEFT);
                            resultLabel.setText(strings[5]);
                            resultLabel.setOpaque(true);
                            // Putting the label inside a scroll pane lets long result text scroll
                            // instead of being clipped.
                            scrollPane.setViewportView(resultLabel);
                        }

                        //---- nextButton ----
                        nextButton.setText(strings[27]);
                        // A fixed size of 81x23 keeps the button steady when setNextText changes
                        // its text, although the layout below still asks for width 75.
                        nextButton.setMaximumSize(new Dimension(81, 23));
                        nextButton.setMinimumSize(new Dimension(81, 23));
                        nextButton.setPreferredSize(new Dimension(81, 23));
                        // Uses a ConfirmListener, as confirmButton does.
                        nextButton.addActionListener(new ConfirmListener(this));

                        //---- backButton ----
                        backButton.setText(strings[28]);
                        // Back clicks on the result tab go through a BackListener2 bound to this
                        // dialog.
                        backButton.addActionListener(new BackListener2(this));

                        GroupLayout resultPanelLayout = new GroupLayout(resultPanel);
                        resultPanel.setLayout(resultPanelLayout);
                        resultPanelLayout.setHorizontalGroup(
                            resultPanelLayout.createParallelGroup()
                                .add(resultPanelLayout.createSequentialGroup()
                                    .add(resultPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(GroupLayout.LEADING, scrollPane, GroupLayout.DEFAULT_SIZE, 853, Short.MAX_VALUE)
                                        .add(resultPanelLayout.createSequentialGroup()
                                            .add(backButton)
                                            .add(22, 22, 22)
                                            .add(nextButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                                    .addContainerGap())
                        );
                        resultPanelLayout.setVerticalGroup(
                            resultPanelLayout.createParallelGroup()
                                .add(GroupLayout.TRAILING, resultPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(scrollPane, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(resultPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(backButton)
                                        .add(nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addContainerGap())
                        );
                    }
                    tabbedPane.addTab("", resultPanel);

                    //======== aboutPanel ========
                    {

                        //---- aboutLabel ----
                        aboutLabel.setBackground(new Color(255, 255, 255));
                        aboutLabel.setHorizontalAlignment(SwingConstants.LEFT);
                        aboutLabel.setText(strings[4]);

                        GroupLayout aboutPanelLayout = new GroupLayout(aboutPanel);
                        aboutPanel.setLayout(aboutPanelLayout);
                        aboutPanelLayout.setHorizontalGroup(
                            aboutPanelLayout.createParallelGroup()
                                .add(aboutLabel, GroupLayout.DEFAULT_SIZE, 863, Short.MAX_VALUE)
                        );
                        aboutPanelLayout.setVerticalGroup(
                            aboutPanelLayout.createParallelGroup()
                                .add(aboutLabel, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                        );
                    }
                    tabbedPane.addTab("", aboutPanel);
                }

                GroupLayout tabsPanelLayout = new GroupLayout(tabsPanel);
                tabsPanel.setLayout(tabsPanelLayout);
                tabsPanelLayout.setHorizontalGroup(
                    tabsPanelLayout.createParallelGroup()
                        .add(tabbedPane)
                );
                tabsPanelLayout.setVerticalGroup(
                    tabsPanelLayout.createParallelGroup()
                        .add(tabbedPane)
                );
            }

            GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
            mainPanel.setLayout(mainPanelLayout);
            mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup()
                    .add(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(mainPanelLayout.createParallelGroup()
                            .add(mainPanelLayout.createSequentialGroup()
                                .add(tabsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
                            .add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
                                .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(GroupLayout.LEADING, subjectPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(optionsPanel, GroupLayout.DEFAULT_SIZE, 898, Short.MAX_VALUE))
                                .add(8, 8, 8))))
            );
            mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup()
                    .add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(optionsPanel, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(subjectPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(tabsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            );
        }

        GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);
        contentPaneLayout.setHorizontalGroup(
            contentPaneLayout.createParallelGroup()
                .add(contentPaneLayout.createSequentialGroup()
                    .add(iconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        contentPaneLayout.setVerticalGroup(
            contentPaneLayout.createParallelGroup()
                .add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(iconPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // pack sets the dialog to its preferred size, and the constructor then uses that size to
        // centre it.
        pack();
    }

    /**
     * Widget fields, all assigned in initComponents.
     */
    private JPanel iconPanel;
    private JLabel iconLabel;
    private JPanel mainPanel;
    private JPanel optionsPanel;
    private JPanel contentPanel;
    private JLabel placeholderLabel;
    private JPanel signTypePanel;
    private JRadioButton signRadio;
    private JRadioButton timestampRadio;
    private JRadioButton verifyRadio;
    private JCheckBox optionCheckBox;
    private JPanel subjectPanel;
    private JButton applyButton;
    private JTextField subjectField;
    private JPanel tabsPanel;
    private JTabbedPane tabbedPane;
    private JPanel signPanel;
    private JButton actionButton;
    private JButton confirmButton;
    private JPanel infoPanel;
    private JLabel infoLabel;
    private JLabel errorLabel;
    private JPasswordField passwordField;
    private JPanel progressPanel;
    private JLabel progressLabel;
    private JProgressBar progressBar;
    private JPanel resultPanel;
    private JPanel passwordPanel;
    private JScrollPane scrollPane;
    private JLabel resultLabel;
    private JButton nextButton;
    private JButton backButton;
    private JPanel aboutPanel;
    private JLabel aboutLabel;
    private ButtonGroup radioGroup;
    private JLabel statusLabel;
    private JButton certificateButton;

    /**
     * When a certificate is already present, or no key selection is in effect, the click only
     * schedules a ProgressTask on the event thread and returns. Otherwise it asks the controller
     * to select a key, then updates the subject line and the apply button from whatever
     * certificate that leaves.
     */
    void onApplyClicked(final ActionEvent e) {
        if (certificate != null || !keySelected) {
            // Both certificates are passed as they are at this moment; the task runs later through
            // invokeLater, after this handler has returned.
            final ProgressTask task = new ProgressTask(this, certificate, secondaryCertificate);
            final ProgressRunnable runnable = new ProgressRunnable(this, task);
            EventQueue.invokeLater(runnable);
            return;
        } else {
            // Reached only when keySelected is true and certificate is null.
            controller.selectKey();
        }

        // If selectKey left certificate null, the button turns bold and red and confirm is
        // disabled; otherwise the subject is shown and confirm is enabled, and setConfirmEnabled
        // checks the certificate again itself.
        if (certificate != null) {
            subjectField.setText(strings[37] + certificate.getExtendedSubject());
            subjectField.setCaretPosition(0);
            applyButton.setFont(new Font(strings[12], Font.PLAIN, 11));
            applyButton.setForeground(Color.BLACK);
            applyButton.setText(strings[2]);
            setConfirmEnabled(true);
        } else {
            applyButton.setFont(new Font(strings[12], Font.BOLD, 11));
            applyButton.setForeground(Color.RED);
            applyButton.setText(strings[18]);
            setConfirmEnabled(false);
        }
        // updateUI on the content area so that it redraws after the key choice.
        refreshContent();
    }

    void onActionClicked(final ActionEvent e) {
        // a password is checked when signing, verifying an embedded detached signature or time stamping a detached one
        final boolean passwordNeeded = mode == SigningMode.SIGNING
            || (mode == SigningMode.VERIFYING && embedded && detached)
            || (mode == SigningMode.TIMESTAMPING && detached);

        // An empty password stops the run only outside batch mode, or when the controller says a
        // password is required; in batch mode without that requirement, an empty field falls
        // through to startBatch.
        if (passwordNeeded && getPassword().length == 0) {
            if (!controller.isBatchMode()
                || controller.isPasswordRequired()) {
                // Switches the password caption to the red warning and focuses the field; nothing
                // is started.
                showPasswordState(true);
                return;
            }
        }

        // A pending password request comes before starting a run, so a click while askForPassword
        // is waiting resumes that operation instead of launching a new one.
        if (passwordRequested)
            completePassword();
        else {
            if (controller.isBatchMode())
                controller.startBatch();
            else
                controller.start();
        }
    }

    void onNoopClicked(final ActionEvent e) {
    }

    /**
     * Batch and single runs confirm through separate controller calls.
     */
    void onConfirmClicked(final ActionEvent e) {
        if (controller.isBatchMode())
            controller.confirmBatch();
        else
            controller.confirm();
    }

    /**
     * In batch mode the controller handles back on its own. Otherwise a pending password request
     * is dropped and busy is set before the controller steps back, so the next action click starts
     * a run instead of calling the stored listener.
     */
    void onBackClicked(final ActionEvent e) {
        if (controller.isBatchMode()) controller.backBatch();
        else {
            if (passwordRequested) {
                passwordRequested = false;
                setBusy(true);
            }
            controller.back();
        }
    }

    void onSignModeClicked(final ActionEvent e) {
        // Sends mode code 0 to the controller, together with the current input and output paths.
        controller.switchMode(inputPath, outputPath, 0);
    }

    void onTimestampModeClicked(final ActionEvent e) {
        // Sends mode code 2 with the current paths.
        controller.switchMode(inputPath, outputPath, 2);
    }

    void onVerifyModeClicked(final ActionEvent e) {
        // Sends mode code 1 with the current paths.
        controller.switchMode(inputPath, outputPath, 1);
    }

    void onEmptyClicked(final ActionEvent e) {
    }

    /**
     * Launches through the event queue so that the dialog is built on the event dispatch thread.
     */
    public static void main(final String[] args) {
        EventQueue.invokeLater(new MainLauncher());
    }

    /**
     * Confirm is enabled only when b is true and either no key selection is in effect or a
     * certificate is present. With keySelected true and certificate null, the button stays
     * disabled even for b = true.
     */
    @Override
    public void setConfirmEnabled(final boolean b) {
        confirmButton.setEnabled((!keySelected || certificate != null) && b);
    }

    @Override
    public void setActionEnabled(final boolean b) {
        actionButton.setEnabled(b);
    }

    @Override
    public void setCertificateButtonEnabled(final boolean b) {
        certificateButton.setEnabled(b);
    }

    @Override
    public void setBackEnabled(final boolean b) {
        backButton.setEnabled(b);
    }

    @Override
    public void setResultText(final String text) {
        resultLabel.setText(text);
    }

    public void setProgressText(final String text) {
        progressLabel.setText(text);
    }

    @Override
    public void setInfoText(final String text, final int alignment) {
        infoLabel.setHorizontalAlignment(alignment);
        infoLabel.setVerticalAlignment(SwingConstants.TOP);
        infoLabel.setText(text);
    }

    @Override
    public void setNextText(String text) {
        nextButton.setText(text);
    }

    @Override
    public void setConfirmText(final String text) {
        confirmButton.setText(text);
    }

    @Override
    public boolean isOptionSelected() {
        return optionCheckBox.isSelected();
    }

    /**
     * Always false in this dialog.
     */
    @Override
    public boolean isExtraOptionSelected() {
        return false;
    }

    /**
     * Clears the current child first, so passing null leaves the area empty. updateUI reinstalls
     * the panel's UI delegate, which also revalidates and repaints it so that the new child is
     * laid out.
     */
    @Override
    public void setContentPanel(final JPanel newContentPanel) {
        contentPanel.removeAll();
        if (newContentPanel == null) return;
        contentPanel.add(newContentPanel);
        contentPanel.updateUI();
    }

    @Override
    public void refreshContent() {
        contentPanel.updateUI();
    }

    /**
     * Run after the controller is attached: it installs the custom tab UI, hides the back button,
     * sets the apply button's state and shows the batch-only controls.
     */
    @Override
    public void setupView() {
        tabbedPane.setUI(new ExtBasicTabbedPaneUI());
        backButton.setVisible(false);
        // The apply button has three states. When key selection is on but there is no certificate,
        // it is bold, red and enabled, and confirm is disabled. When key selection is on with
        // either certificate, it is just enabled. When key selection is off, it is disabled.
        if (keySelected == true && certificate == null) {
            applyButton.setFont(new Font(strings[11], Font.BOLD, 11));
            applyButton.setForeground(Color.RED);
            applyButton.setText(strings[24]);
            applyButton.setEnabled(true);
            setConfirmEnabled(false);
        } else if (keySelected == true && (certificate != null || secondaryCertificate != null)) {
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(false);
        }
        boolean showAdditionalInfo = controller.isBatchMode();
        if (showAdditionalInfo) {
            actionButton.setText(strings[16]);
        }
        // The certificate button and the counter label appear only in batch mode.
        certificateButton.setVisible(controller.isBatchMode());
        statusLabel.setVisible(controller.isBatchMode());
    }

    @Override
    public void showResultTab() {
        // Index 2 is the result tab, by the addTab order.
        tabbedPane.setSelectedIndex(2);
    }

    @Override
    public void showSignTab() {
        tabbedPane.setSelectedIndex(0);
        // Outside batch mode the password is cleared each time the sign tab returns, while batch
        // runs keep it from one file to the next.
        if (!controller.isBatchMode()) passwordField.setText("");
    }

    @Override
    public void showProgressTab() {
        tabbedPane.setSelectedIndex(1);
    }

    /**
     * Tree and detail callbacks have empty bodies here, so controller calls to them have no effect
     * in this dialog.
     */
    @Override
    public void selectTreeNode(TreePath selectionPath, Object node) {
    }

    @Override
    public void expandTreeNodes(TreeNode[] nodes) {
    }

    @Override
    public void refreshTree() {
    }

    /**
     * Mode codes: timestamp gives 2, sign gives 1, and verify, the only other radio, gives 0.
     */
    @Override
    public int getSelectedMode() {
        if (timestampRadio.isSelected()) {
            return 2;
        } else {
            if (signRadio.isSelected()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Reverse mapping: 2 selects timestamp, 1 selects sign, and any other value, including 0,
     * selects verify.
     */
    @Override
    public void setSelectedMode(final int mode) {
        if (mode == 2) timestampRadio.setSelected(true);
        else if (mode == 1) signRadio.setSelected(true);
        else verifyRadio.setSelected(true);
    }

    @Override
    public void setSignOptionEnabled(final boolean b) {
        signRadio.setEnabled(b);
    }

    /**
     * Disables both buttons and clears the info and subject text; the password field and the mode
     * are left as they are.
     */
    @Override
    public void resetView() {
        setConfirmEnabled(false);
        setActionEnabled(false);
        setInfoText("", SwingConstants.CENTER);
        subjectField.setText("");
    }

    @Override
    public void setSignedFileName(final String text) {}

    @Override
    public void showDetails() {}

    @Override
    public void hideDetails() {}

    @Override
    public void clearDetails() {}

    /**
     * Password controls appear only for an embedded and detached signature, the same case in which
     * onActionClicked requires a password in VERIFYING mode; in all other cases they are hidden.
     */
    @Override
    public void prepareVerification(final boolean embedded,
            final boolean detached, final String signedFile, final boolean useInternalTimeStamps,
            final boolean advancedVerification, final String secondaryTimeStampServer) {
        mode = SigningMode.VERIFYING;
        this.embedded = embedded;
        // The operation field is replaced on each prepare call, so only the most recent mode's
        // panel is kept.
        operation = new OperationPanel(OperationType.VERIFY, embedded, useInternalTimeStamps, advancedVerification);
        // setSignedFileName has an empty body in this class.
        setSignedFileName(signedFile);
        this.detached = detached;
        if (embedded && detached) {
            if (certificate != null) {
                subjectField.setText(strings[14] + certificate.getExtendedSubject());
                subjectField.setCaretPosition(0);
            }
            showPasswordState(false);
        } else {
            setPasswordVisible(false);
        }
    }

    /**
     * Signing always shows the password prompt, matching onActionClicked, which always requires a
     * password in SIGNING mode.
     */
    @Override
    public void prepareSigning(final boolean embedded, final boolean detached, final String signedFile, final String signatureFile) {
        mode = SigningMode.SIGNING;
        this.embedded = embedded;
        this.detached = detached;
        operation = new OperationPanel(OperationType.SIGN, embedded, false, false);
        if (certificate != null) {
            subjectField.setText(strings[37] + certificate.getExtendedSubject());
            subjectField.setCaretPosition(0);
        }
        setSignedFileName(signedFile);
        showPasswordState(false);
    }

    /**
     * The embedded argument is stored in detached and embedded is forced to true. onActionClicked
     * therefore requires a password for time stamping exactly when this argument was true, which
     * is also the only case where the prompt is shown.
     */
    @Override
    public void prepareTimeStamping(final boolean embedded, final String signedFile, final String timeStampFile) {
        mode = SigningMode.TIMESTAMPING;
        operation = new OperationPanel(OperationPanel.slotVerify);
        detached = embedded;
        this.embedded = true;
        if (embedded) {
            showPasswordState(false);
        } else {
            setPasswordVisible(false);
        }
        setSignedFileName(signedFile);
    }

    @Override
    public void clearStep(final int type) {
        // A findIndex result of -1 means the type has no slot, and then the progress text is left
        // unchanged.
        if (findIndex(type) == -1) return;
        setProgressText("");
    }

    /**
     * Builds one progress line from a shared prefix, a detail chosen by slot and a shared suffix.
     * With a signature loaded, the detail comes from the signature and the result text is cleared;
     * otherwise, if a signed file name is set, the detail names that file or the signature file;
     * with neither, only prefix and suffix are shown.
     */
    @Override
    public void showStep(final int type) {
        String text;
        String path;

        final int step = findIndex(type);
        if (step == -1) return;
        text = strings[13];

        if (signature != null) {
            if (step == OperationPanel.slotDelete) {
                text += strings[33] + signature.getCertificateSubject();
            } else if (step == OperationPanel.slotDecode) {
                // A non-null signature buffer selects a fixed message; otherwise the signature
                // file's path is appended.
                if (signature.getSignatureBuffer() != null)
                    text += strings[32];
                else {
                    path = signature.getSignatureFile().getPath();
                    if (path.startsWith(""))
                        path = path.substring(1, path.length());
                    text += strings[45] + path;
                }
            } else if (step == OperationPanel.slotNone) {
                if (signature.getSignatureBuffer() != null)
                    text += strings[34];
                else {
                    path = signature.getSignatureFile().getPath();
                    if (path.startsWith(""))
                        path = path.substring(1, path.length());
                    text += strings[3] + path;
                }
            } else if (step == OperationPanel.slotKeys) {
                // The time-stamp detail is added only when the signature has a time stamp; its
                // time is formatted by DateFormatter.
                final TimeStampWrapper timeStamp = signature.getSignatureTimeStamp();
                if (timeStamp != null) {
                    text += strings[36] +
                        DateFormatter.format(timeStamp.getTimeStampTime());
                }
            } else if (step == OperationPanel.slotMode) {
                text += strings[17] + signature.getSignatureFile();
            }
            setResultText("");
        } else if (signedFile != null) {
            if (step == OperationPanel.slotEncrypt) {
                // An empty signed file name selects a separate message instead of appending an
                // empty name.
                if (signedFile.length() == 0)
                    text += strings[43];
                else
                    text += strings[42] + signedFile;
            } else if (step == OperationPanel.slotNone) {
                if (signedFile.length() == 0)
                    text += strings[30];
                else
                    text += strings[47] + signedFile;
            } else if (step == OperationPanel.slotMode) {
                text += strings[44];
                // signatureFile is appended only when it is set, so a null value adds nothing
                // after the fixed text.
                if (signatureFile != null) {
                    text += signatureFile;
                }
            }
        }
        setProgressText(text + strings[8]);
    }

    /**
     * The subject line changes only for a non-null signature, but the caret is reset in either
     * case.
     */
    @Override
    public void setSignature(final SignatureWrapper signature) {
        this.signature = signature;
        if (signature != null)
            subjectField.setText(strings[41] + signature.getCertificateSubject());
        subjectField.setCaretPosition(0);
    }

    @Override
    public void setTreeEnabled(final boolean b) {
    }

    /**
     * Marks a request as pending whatever b is, since b only controls whether the caption is
     * shown; the mark sends the next action click to completePassword.
     */
    public synchronized void showPasswordRequest(final boolean b) {
        errorLabel.setVisible(b);
        passwordRequested = true;
    }

    /**
     * Returns at most 128 characters. An entry of up to 128 characters comes back as a new array
     * from the field, while a 200-character entry is cut to its first 128.
     */
    public synchronized char[] getPassword() {
        final String password = new String(passwordField.getPassword());
        if (password.length() <= 128) {
            return passwordField.getPassword();
        }
        return password.substring(0, 128).toCharArray();
    }

    public synchronized void askForPassword(final ActionListener completionListener) {
        // Only the first listener is kept; later calls still show the prompt but resume the
        // original listener.
        if (this.completionListener == null) {
            this.completionListener = completionListener;
        }
        showPasswordPrompt();
        showSignTab();
        setConfirmEnabled(true);
        passwordField.requestFocus();
    }

    /**
     * Clears the flag before running the listener, so a listener that asks for the password again
     * sets it anew; it then switches to the progress tab. It depends on askForPassword having
     * stored a listener.
     */
    public synchronized void completePassword() {
        passwordRequested = false;
        // The event passed to the listener is null, so the listener must not read it.
        completionListener.actionPerformed(null);
        tabbedPane.setSelectedIndex(1);
    }

    /**
     * Shows the field and a red, bold caption taken from slot 0 of the table; the caption is made
     * visible both before and after it is restyled.
     */
    private synchronized void showPasswordPrompt() {
        errorLabel.setVisible(true);
        passwordField.setVisible(true);
        errorLabel.setFont(new Font(strings[12], Font.BOLD, 11));
        errorLabel.setForeground(Color.RED);
        errorLabel.setText(strings[0]);
        errorLabel.setVisible(true);
    }

    /**
     * false gives a plain black caption, and true gives the bold red warning that onActionClicked
     * uses when the password is empty; both leave the field visible and focused.
     */
    private synchronized void showPasswordState(final boolean showWarning) {
        if (!showWarning) {
            errorLabel.setFont(new Font(strings[12], Font.PLAIN, 11));
            errorLabel.setForeground(Color.BLACK);
            errorLabel.setText(strings[21]);
        } else {
            errorLabel.setFont(new Font(strings[12], Font.BOLD, 11));
            errorLabel.setForeground(Color.RED);
            errorLabel.setText(strings[19]);
        }
        setPasswordVisible(true);
        passwordField.requestFocus();
    }

    /**
     * Caption and field are always shown or hidden together.
     */
    public synchronized void setPasswordVisible(final boolean b) {
        errorLabel.setVisible(b);
        passwordField.setVisible(b);
    }

    @Override
    public void showSignedFiles(final String file, final List<String> list, final String summary) {

    }

    @Override
    public void showFailedFiles(final String file, final List<String> list, final String summary) {

    }

    /**
     * Formats the batch counter with three values: the current count, fileCount plus extraCount,
     * and the maximum. For example, current 3, fileCount 10, extraCount 2 and max 20 give the
     * arguments 3, 12 and 20.
     */
    public void setProgressCount(int current, int max) {
        statusLabel.setText(String.format(strings[22], current, (fileCount + extraCount), max));
    }

    @Override
    public void setDetailsVisible(boolean b) {

    }
}
