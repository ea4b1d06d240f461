package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.library.gui.menu.MenuButton;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.library.gui.menu.OperationType;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.digitalsignature.util.CertificateViews;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.swing.ExtBasicTabbedPaneUI;

public class OperationDialog extends AbstractSignDialog {
    private static final long serialVersionUID = 1L;

    private javax.swing.JButton abortButton;

    private javax.swing.JButton closeButton;

    private javax.swing.JButton startButton;

    private javax.swing.JButton selectKeyButton;

    private javax.swing.JButton selectFileButton;

    private javax.swing.JButton backButton;

    private javax.swing.JPanel infoPanel;

    private javax.swing.JButton certButton;

    private javax.swing.JButton keyButton;

    private javax.swing.JCheckBox includeDataCheckBox;

    private javax.swing.JCheckBox includeCertCheckBox;

    private javax.swing.JPanel optionsPanel;

    private javax.swing.JLabel fileLabel;

    private javax.swing.JLabel textLabel;

    private javax.swing.JPanel messagePanel;

    private javax.swing.JLabel padLabel;

    private javax.swing.JPanel textPanel;

    private javax.swing.JRadioButton certRadio;

    private javax.swing.JRadioButton passwordRadio;

    private javax.swing.JRadioButton keyRadio;

    private javax.swing.JScrollPane textScrollPane;

    private javax.swing.JScrollPane resultScrollPane;

    private javax.swing.JLabel progressLabel;

    private javax.swing.JLabel logoLabel;

    private javax.swing.JLabel signerInfoLabel;

    private javax.swing.JLabel signerIconLabel;

    private javax.swing.JLabel verifyResultLabel;

    private javax.swing.JLabel recipientInfoLabel;

    private javax.swing.JLabel recipientIconLabel;

    private javax.swing.JLabel encryptResultLabel;

    private javax.swing.JPanel contentPanel;

    private javax.swing.JPanel embeddedPanel;

    private javax.swing.JPanel headerPanel;

    private javax.swing.JPanel tabPanel;

    private javax.swing.JPanel signerPanel;

    private javax.swing.JPanel recipientPanel;

    private javax.swing.JPanel modePanel;

    private javax.swing.JProgressBar progressBar;

    private javax.swing.JPanel progressPanel;

    private javax.swing.ButtonGroup modeGroup;

    private javax.swing.JPanel passwordPanel;

    private javax.swing.JButton passwordButton;

    private javax.swing.JScrollPane signerScrollPane;

    private javax.swing.JPanel startPanel;

    private javax.swing.JPanel previewPanel;

    private javax.swing.JTabbedPane tabbedPane;

    private javax.swing.JLabel statusLabel;

    private javax.swing.JPanel statusPanel;

    private javax.swing.JPanel resultPanel;

    private javax.swing.JPanel summaryPanel;

    private javax.swing.JScrollPane recipientScrollPane;

    private String messageText = "";

    private static int minWidth = 800;

    private static int minHeight = 550;

    private static int maxWidth = 1400;

    private static int maxHeight = 1000;

    private static final String[] messageKeys;

    // Decodes the message keys: length-prefixed chunks, each XOR-ed with a per-table key and a 7-value mask.
    static {
        String[] keys = new String[53];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        int key = 12;
        boolean secondTable = false;
        while (true) {
            String chunk = data.substring(++pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            keys[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                if (!secondTable) {
                    key = 12;
                }
                continue;
            }
            if (secondTable) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\f';
            pos = -1;
            key = 51;
            secondTable = true;
        }
        messageKeys = keys;
    }

    public OperationDialog(ParentFrame parent, Dimension size) {
        super(parent);
        this.addWindowListener(new TopmostResetListener(this));
        initComponents();
        localizeTexts();
        this.signerIconLabel.setCursor(Cursor.getPredefinedCursor(12));
        this.recipientIconLabel.setCursor(Cursor.getPredefinedCursor(12));
        JRootPane rootPane = getRootPane();
        InputMap inputMap = rootPane.getInputMap(1);
        KeyStroke f1 = KeyStroke.getKeyStroke(112, 0);
        inputMap.put(f1, messageKeys[52]);
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put(messageKeys[45], new HelpAction(this));
        setModal(true);
        setResizable(true);
        if (size != null && size.getWidth() >= minWidth && size.getHeight() >= minHeight) {
            setSize(size);
        } else {
            Dimension screenSize = getToolkit().getScreenSize();
            int w = (int) screenSize.getWidth();
            int h = (int) getToolkit().getScreenSize().getHeight() - 50;
            if (w < minWidth || h < minHeight) {
                setSize(minWidth, minHeight);
            } else if (w > maxWidth && h > maxHeight) {
                setSize(maxWidth, maxHeight);
            } else {
                setSize(w, h);
            }
        }
        setAbortButtonState(false);
        Dimension screen = getToolkit().getScreenSize();
        Dimension frame = getSize();
        int x = (int) (screen.getWidth() / 2.0D - frame.getSize().getWidth() / 2.0D);
        int y = (int) (screen.getHeight() / 2.0D - frame.getSize().getHeight() / 2.0D);
        setLocation(x, y);
    }

    private void localizeTexts() {
        TitledBorder tb = (TitledBorder) this.modePanel.getBorder();
        tb.setTitle(" " + MessageManager.getMessage(messageKeys[27]) + " ");
        tb = (TitledBorder) this.tabPanel.getBorder();
        tb.setTitle(" " + MessageManager.getMessage(messageKeys[15]) + " ");
        tb = (TitledBorder) this.signerPanel.getBorder();
        tb.setTitle(" " + MessageManager.getMessage(messageKeys[43]) + " ");
        tb = (TitledBorder) this.recipientPanel.getBorder();
        tb.setTitle(" " + MessageManager.getMessage(messageKeys[10]) + " ");
        tb = (TitledBorder) this.passwordPanel.getBorder();
        tb.setTitle(" " + MessageManager.getMessage(messageKeys[34]) + " ");
        this.keyRadio.setText(MessageManager.getMessage(messageKeys[19]));
        this.certRadio.setText(MessageManager.getMessage(messageKeys[49]));
        this.passwordRadio.setText(MessageManager.getMessage(messageKeys[11]));
        this.selectFileButton.setText(MessageManager.getMessage(messageKeys[16]));
        this.selectKeyButton.setText(MessageManager.getMessage(messageKeys[17]));
        this.startButton.setText(MessageManager.getMessage(messageKeys[33]));
        this.closeButton.setText(MessageManager.getMessage(messageKeys[6]));
        this.abortButton.setText(MessageManager.getMessage(messageKeys[35]));
        this.includeCertCheckBox.setText(MessageManager.getMessage(messageKeys[48]));
        this.includeDataCheckBox.setText(MessageManager.getMessage(messageKeys[1]));
        this.certButton.setText(MessageManager.getMessage(messageKeys[29]));
        this.keyButton.setText(MessageManager.getMessage(messageKeys[46]));
        this.passwordButton.setText(MessageManager.getMessage(messageKeys[8]));
    }

    private void initComponents() {
        this.modeGroup = new ButtonGroup();
        this.headerPanel = new JPanel();
        this.logoLabel = new JLabel();
        this.contentPanel = new JPanel();
        this.modePanel = new JPanel();
        this.keyRadio = new JRadioButton();
        this.certRadio = new JRadioButton();
        this.passwordRadio = new JRadioButton();
        this.embeddedPanel = new JPanel();
        this.selectFileButton = new JButton();
        this.selectKeyButton = new JButton();
        this.tabPanel = new JPanel();
        this.tabbedPane = new JTabbedPane();
        this.startPanel = new JPanel();
        this.startButton = new JButton();
        this.backButton = new JButton();
        this.textPanel = new JPanel();
        this.textScrollPane = new JScrollPane();
        this.textLabel = new JLabel();
        this.progressPanel = new JPanel();
        this.progressLabel = new JLabel();
        this.progressBar = new JProgressBar();
        this.resultPanel = new JPanel();
        this.resultScrollPane = new JScrollPane();
        this.verifyResultLabel = new JLabel();
        this.closeButton = new JButton();
        this.abortButton = new JButton();
        this.summaryPanel = new JPanel();
        this.encryptResultLabel = new JLabel();
        this.optionsPanel = new JPanel();
        this.includeCertCheckBox = new JCheckBox();
        this.includeDataCheckBox = new JCheckBox();
        this.messagePanel = new JPanel();
        this.statusPanel = new JPanel();
        this.statusLabel = new JLabel();
        this.fileLabel = new JLabel();
        this.previewPanel = new JPanel();
        this.padLabel = new JLabel();
        this.infoPanel = new JPanel();
        this.signerPanel = new JPanel();
        this.signerIconLabel = new JLabel();
        this.certButton = new JButton();
        this.signerScrollPane = new JScrollPane();
        this.signerInfoLabel = new JLabel();
        this.recipientPanel = new JPanel();
        this.recipientIconLabel = new JLabel();
        this.keyButton = new JButton();
        this.recipientScrollPane = new JScrollPane();
        this.recipientInfoLabel = new JLabel();
        this.passwordPanel = new JPanel();
        this.passwordButton = new JButton();
        setDefaultCloseOperation(0);
        this.headerPanel.setBackground(new Color(255, 255, 255));
        this.logoLabel.setBackground(new Color(255, 255, 255));
        this.logoLabel.setHorizontalAlignment(0);
        this.logoLabel.setIcon(new ImageIcon(getClass().getResource(messageKeys[3])));
        GroupLayout headerPanelLayout = new GroupLayout(this.headerPanel);
        this.headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setVerticalGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(headerPanelLayout.createSequentialGroup()
                        .addComponent(this.logoLabel, -1, 863, 32767).addGap(0)));
        headerPanelLayout.setHorizontalGroup(headerPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.logoLabel, -1, -1, 32767));
        this.modePanel.setBorder(BorderFactory.createTitledBorder(messageKeys[50]));
        this.modePanel.setPreferredSize(new Dimension(435, 173));
        this.modeGroup.add(this.keyRadio);
        this.keyRadio.setSelected(true);
        this.keyRadio.setText(messageKeys[51]);
        this.keyRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.keyRadio.setMargin(new Insets(0, 0, 0, 0));
        this.keyRadio.addActionListener(new KeyModeListener(this));
        this.modeGroup.add(this.certRadio);
        this.certRadio.setText(messageKeys[24]);
        this.certRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.certRadio.setMargin(new Insets(0, 0, 0, 0));
        this.certRadio.addActionListener(new CertModeListener(this));
        this.modeGroup.add(this.passwordRadio);
        this.passwordRadio.setText(messageKeys[38]);
        this.passwordRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.passwordRadio.setMargin(new Insets(0, 0, 0, 0));
        this.passwordRadio.addActionListener(new PasswordModeListener(this));
        this.embeddedPanel.setLayout(new GridLayout(1, 1));
        this.selectFileButton.setText(messageKeys[18]);
        this.selectFileButton.setMaximumSize(new Dimension(121, 23));
        this.selectFileButton.setMinimumSize(new Dimension(121, 23));
        this.selectFileButton.setPreferredSize(new Dimension(121, 23));
        this.selectFileButton.addActionListener(new SelectFileListener(this));
        this.selectKeyButton.setText(messageKeys[32]);
        this.selectKeyButton.addActionListener(new SelectKeyListener(this));
        org.jdesktop.layout.GroupLayout modePanelLayout = new org.jdesktop.layout.GroupLayout(this.modePanel);
        this.modePanel.setLayout(modePanelLayout);
        modePanelLayout
                .setHorizontalGroup(modePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(modePanelLayout.createSequentialGroup()
                                .add(modePanelLayout
                                        .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(modePanelLayout.createSequentialGroup()
                                                .add(this.keyRadio)
                                                .add(22, 22, 22)
                                                .add(this.certRadio)
                                                .add(16, 16, 16)
                                                .add(this.passwordRadio)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, -1, 32767)
                                                .add(this.selectFileButton, -2, -1, -2)
                                                .add(16, 16, 16)
                                                .add(this.selectKeyButton))
                                        .add(this.embeddedPanel, -1, -1, 32767))
                                .addContainerGap()));
        modePanelLayout.setVerticalGroup(modePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(modePanelLayout.createSequentialGroup()
                        .add(modePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(this.keyRadio).add(this.certRadio)
                                .add(this.passwordRadio)
                                .add(this.selectKeyButton).add(this.selectFileButton, -2, -1, -2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(this.embeddedPanel, -1, 182, 32767).addContainerGap()));
        this.tabPanel.setBorder(BorderFactory.createTitledBorder(messageKeys[44]));
        this.tabbedPane.setTabPlacement(2);
        this.tabbedPane.setEnabled(false);
        this.startButton.setText(messageKeys[13]);
        this.startButton.setMaximumSize(new Dimension(90, 23));
        this.startButton.setMinimumSize(new Dimension(90, 23));
        this.startButton.setPreferredSize(new Dimension(90, 23));
        this.startButton.addActionListener(new StartListener(this));
        this.backButton.setText(messageKeys[26]);
        this.backButton.setEnabled(false);
        this.backButton.setMaximumSize(new Dimension(90, 23));
        this.backButton.setMinimumSize(new Dimension(90, 23));
        this.backButton.setPreferredSize(new Dimension(90, 23));
        this.backButton.addActionListener(new BackListener(this));
        this.textPanel.setBorder(BorderFactory.createTitledBorder(""));
        this.textScrollPane.setBackground(new Color(255, 255, 255));
        this.textScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        this.textScrollPane.setForeground(new Color(204, 204, 204));
        this.textLabel.setBackground(new Color(255, 255, 255));
        this.textLabel.setHorizontalAlignment(0);
        this.textLabel.setText(messageKeys[5]);
        this.textLabel.setOpaque(true);
        this.textScrollPane.setViewportView(this.textLabel);
        org.jdesktop.layout.GroupLayout textPanelLayout = new org.jdesktop.layout.GroupLayout(this.textPanel);
        this.textPanel.setLayout(textPanelLayout);
        textPanelLayout.setHorizontalGroup(textPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, this.textScrollPane, -1, 690, 32767));
        textPanelLayout.setVerticalGroup(textPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(this.textScrollPane));
        org.jdesktop.layout.GroupLayout startPanelLayout = new org.jdesktop.layout.GroupLayout(this.startPanel);
        this.startPanel.setLayout(startPanelLayout);
        startPanelLayout.setHorizontalGroup(startPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, startPanelLayout.createSequentialGroup()
                        .add(this.textPanel, -1, -1, 32767).add(40, 40, 40)
                        .add(startPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(this.backButton, -2, -1, -2)
                                .add(this.startButton, -2, -1, -2)).addContainerGap()));
        startPanelLayout.setVerticalGroup(startPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, startPanelLayout.createSequentialGroup().addContainerGap()
                        .add(startPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, this.textPanel, -1, -1, 32767)
                                .add(startPanelLayout.createSequentialGroup()
                                        .add(this.backButton, -2, -1, -2)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 46, 32767)
                                        .add(this.startButton, -2, -1, -2)))
                        .addContainerGap()));
        this.tabbedPane.addTab("", this.startPanel);
        this.progressLabel.setForeground(new Color(0, 0, 102));
        this.progressLabel.setHorizontalAlignment(0);
        this.progressLabel.setVerticalAlignment(1);
        this.progressBar.setIndeterminate(true);
        org.jdesktop.layout.GroupLayout progressPanelLayout = new org.jdesktop.layout.GroupLayout(this.progressPanel);
        this.progressPanel.setLayout(progressPanelLayout);
        progressPanelLayout
                .setHorizontalGroup(progressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(progressPanelLayout.createSequentialGroup().addContainerGap()
                                .add(progressPanelLayout
                                        .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(this.progressLabel, -1, 814, 32767)
                                        .add(this.progressBar, -1, 814, 32767))
                                .addContainerGap()));
        progressPanelLayout.setVerticalGroup(progressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup()
                        .add(30, 30, 30).add(this.progressBar, -2, -1, -2)
                        .add(23, 23, 23).add(this.progressLabel, -1, -1, 32767)
                        .add(88, 88, 88)));
        this.tabbedPane.addTab("", this.progressPanel);
        this.resultScrollPane.setBorder(BorderFactory.createTitledBorder(""));
        this.verifyResultLabel.setBackground(new Color(255, 255, 255));
        this.verifyResultLabel.setHorizontalAlignment(2);
        this.verifyResultLabel.setText(messageKeys[21]);
        this.verifyResultLabel.setOpaque(true);
        this.resultScrollPane.setViewportView(this.verifyResultLabel);
        this.closeButton.setText(messageKeys[36]);
        this.closeButton.setMaximumSize(new Dimension(90, 23));
        this.closeButton.setMinimumSize(new Dimension(90, 23));
        this.closeButton.setPreferredSize(new Dimension(90, 23));
        this.closeButton.addActionListener(new CloseListener(this));
        this.abortButton.setText(messageKeys[12]);
        this.abortButton.setMaximumSize(new Dimension(90, 23));
        this.abortButton.setMinimumSize(new Dimension(90, 23));
        this.abortButton.setPreferredSize(new Dimension(90, 23));
        this.abortButton.addActionListener(new StopListener(this));
        org.jdesktop.layout.GroupLayout resultPanelLayout = new org.jdesktop.layout.GroupLayout(this.resultPanel);
        this.resultPanel.setLayout(resultPanelLayout);
        resultPanelLayout.setHorizontalGroup(resultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                org.jdesktop.layout.GroupLayout.TRAILING,
                resultPanelLayout.createSequentialGroup()
                        .add(this.resultScrollPane, -1, 683, 32767).add(51, 51, 51)
                        .add(resultPanelLayout
                                .createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(this.closeButton, -2, -1, -2)
                                .add(this.abortButton, -2, -1, -2)).addContainerGap()));
        resultPanelLayout.setVerticalGroup(resultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(resultPanelLayout.createSequentialGroup().addContainerGap()
                        .add(resultPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, this.resultScrollPane, -1, 92, 32767)
                                .add(resultPanelLayout.createSequentialGroup()
                                        .add(this.abortButton, -2, -1, -2)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 46, 32767)
                                        .add(this.closeButton, -2, -1, -2))).addContainerGap()));
        this.tabbedPane.addTab("", this.resultPanel);
        this.encryptResultLabel.setBackground(new Color(255, 255, 255));
        this.encryptResultLabel.setHorizontalAlignment(2);
        this.encryptResultLabel.setText(messageKeys[25]);
        org.jdesktop.layout.GroupLayout summaryPanelLayout = new org.jdesktop.layout.GroupLayout(this.summaryPanel);
        this.summaryPanel.setLayout(summaryPanelLayout);
        summaryPanelLayout.setHorizontalGroup(summaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(this.encryptResultLabel, -1, 834, 32767));
        summaryPanelLayout.setVerticalGroup(summaryPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(this.encryptResultLabel, -1, 114, 32767));
        this.tabbedPane.addTab("", this.summaryPanel);
        this.includeCertCheckBox.setSelected(true);
        this.includeCertCheckBox.setText(messageKeys[4]);
        this.includeCertCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.includeCertCheckBox.setMargin(new Insets(0, 0, 0, 0));
        this.includeDataCheckBox.setSelected(true);
        this.includeDataCheckBox.setText(messageKeys[20]);
        this.includeDataCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.includeDataCheckBox.setMargin(new Insets(0, 0, 0, 0));
        org.jdesktop.layout.GroupLayout optionsPanelLayout = new org.jdesktop.layout.GroupLayout(this.optionsPanel);
        this.optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, optionsPanelLayout.createSequentialGroup()
                        .add(this.includeCertCheckBox)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, -1, 32767)
                        .add(this.includeDataCheckBox).addContainerGap()));
        optionsPanelLayout
                .setVerticalGroup(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(optionsPanelLayout
                                .createSequentialGroup()
                                .add(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(this.includeDataCheckBox).add(this.includeCertCheckBox))
                                .addContainerGap(-1, 32767)));
        this.messagePanel.setLayout(new GridLayout(1, 0));
        this.statusLabel.setText(" ");
        this.fileLabel.setText(" ");
        org.jdesktop.layout.GroupLayout statusPanelLayout = new org.jdesktop.layout.GroupLayout(this.statusPanel);
        this.statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(statusPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(this.fileLabel, -2, 459, -2)
                                .add(this.statusLabel)).addContainerGap(-1, 32767)));
        statusPanelLayout.setVerticalGroup(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(statusPanelLayout.createSequentialGroup()
                        .add(this.statusLabel).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(this.fileLabel).addContainerGap(-1, 32767)));
        this.messagePanel.add(this.statusPanel);
        this.padLabel.setText(" ");
        org.jdesktop.layout.GroupLayout previewPanelLayout = new org.jdesktop.layout.GroupLayout(this.previewPanel);
        this.previewPanel.setLayout(previewPanelLayout);
        previewPanelLayout.setHorizontalGroup(previewPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(previewPanelLayout.createSequentialGroup().add(77, 77, 77)
                        .add(this.padLabel).addContainerGap(347, 32767)));
        previewPanelLayout.setVerticalGroup(previewPanelLayout
                .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(previewPanelLayout
                        .createSequentialGroup().add(this.padLabel).addContainerGap(28, 32767)));
        this.messagePanel.add(this.previewPanel);
        org.jdesktop.layout.GroupLayout tabPanelLayout = new org.jdesktop.layout.GroupLayout(this.tabPanel);
        this.tabPanel.setLayout(tabPanelLayout);
        tabPanelLayout.setHorizontalGroup(tabPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(tabPanelLayout.createSequentialGroup().addContainerGap()
                        .add(this.optionsPanel, -1, -1, 32767))
                .add(this.messagePanel, 0, 0, 32767)
                .add(this.tabbedPane, -2, 0, 32767));
        tabPanelLayout.setVerticalGroup(tabPanelLayout
                .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(tabPanelLayout.createSequentialGroup()
                        .add(this.messagePanel, -2, 42, -2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(this.tabbedPane, -2, 119, -2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(this.optionsPanel, -2, -1, -2).addContainerGap()));
        this.infoPanel.setLayout(new GridLayout(1, 2));
        this.signerPanel.setBorder(BorderFactory.createTitledBorder(null, messageKeys[7], 0, 0, null,
                new Color(51, 51, 51)));
        this.signerIconLabel.setText(messageKeys[22]);
        this.signerIconLabel.addMouseListener(new SignerIconListener(this));
        this.certButton.setText(messageKeys[42]);
        this.certButton.addActionListener(new OpenSignerListener(this));
        this.signerInfoLabel.setText(messageKeys[28]);
        this.signerInfoLabel.setAutoscrolls(true);
        this.signerScrollPane.setViewportView(this.signerInfoLabel);
        org.jdesktop.layout.GroupLayout signerPanelLayout = new org.jdesktop.layout.GroupLayout(this.signerPanel);
        this.signerPanel.setLayout(signerPanelLayout);
        signerPanelLayout
                .setHorizontalGroup(signerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, signerPanelLayout.createSequentialGroup()
                                .add(this.signerScrollPane, -1, 196, 32767).add(20, 20, 20)
                                .add(signerPanelLayout
                                        .createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(this.signerIconLabel)
                                        .add(this.certButton))));
        signerPanelLayout
                .setVerticalGroup(signerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, signerPanelLayout.createSequentialGroup()
                                .add(this.certButton)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 22, 32767)
                                .add(this.signerIconLabel, -2, 34, -2))
                        .add(this.signerScrollPane, -1, 75, 32767));
        this.infoPanel.add(this.signerPanel);
        this.recipientPanel.setBorder(BorderFactory.createTitledBorder(messageKeys[9]));
        this.recipientIconLabel.setText(messageKeys[28]);
        this.recipientIconLabel.addMouseListener(new RecipientIconListener(this));
        this.keyButton.setText(messageKeys[47]);
        this.keyButton.addActionListener(new OpenRecipientListener(this));
        this.recipientInfoLabel.setText(messageKeys[28]);
        this.recipientInfoLabel.setAutoscrolls(true);
        this.recipientScrollPane.setViewportView(this.recipientInfoLabel);
        org.jdesktop.layout.GroupLayout recipientPanelLayout = new org.jdesktop.layout.GroupLayout(this.recipientPanel);
        this.recipientPanel.setLayout(recipientPanelLayout);
        recipientPanelLayout.setHorizontalGroup(recipientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, recipientPanelLayout.createSequentialGroup()
                        .add(this.recipientScrollPane, -1, 196, 32767).add(20, 20, 20)
                        .add(recipientPanelLayout
                                .createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(this.recipientIconLabel)
                                .add(this.keyButton))));
        recipientPanelLayout
                .setVerticalGroup(recipientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, recipientPanelLayout.createSequentialGroup()
                                .add(this.keyButton)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 25, 32767)
                                .add(this.recipientIconLabel, -2, 31, -2))
                        .add(this.recipientScrollPane, -1, 75, 32767));
        this.infoPanel.add(this.recipientPanel);
        this.passwordPanel.setBorder(BorderFactory.createTitledBorder(messageKeys[14]));
        this.passwordPanel.setEnabled(false);
        this.passwordButton.setText(messageKeys[40]);
        this.passwordButton.addActionListener(new PasswordListener(this));
        this.passwordPanel.add(this.passwordButton);
        this.infoPanel.add(this.passwordPanel);
        org.jdesktop.layout.GroupLayout contentPanelLayout = new org.jdesktop.layout.GroupLayout(this.contentPanel);
        this.contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                org.jdesktop.layout.GroupLayout.TRAILING,
                contentPanelLayout
                        .createSequentialGroup()
                        .add(contentPanelLayout
                                .createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, this.modePanel, -1, 867, 32767)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, this.infoPanel, -1, -1, 32767)
                                .add(this.tabPanel, -1, -1, 32767)).addContainerGap()));
        contentPanelLayout
                .setVerticalGroup(contentPanelLayout
                        .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, contentPanelLayout
                                .createSequentialGroup()
                                .add(this.modePanel, -1, 245, 32767)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(this.tabPanel, -2, 224, -2)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(this.infoPanel, -2, 102, -2).addContainerGap()));
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout
                .createSequentialGroup()
                .add(this.headerPanel, -2, -1, -2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(this.contentPanel, -1, -1, 32767)));
        layout.setVerticalGroup(layout
                .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(this.headerPanel, -2, 605, 32767)
                .add(layout
                        .createSequentialGroup()
                        .add(this.contentPanel, -1, -1, 32767)
                        .add(11, 11, 11)));
        pack();
    }

    @Override
    void componentResized(ComponentEvent evt) {
        if (getWidth() < minWidth)
            setSize(minWidth, getHeight());
        if (getHeight() < minHeight)
            setSize(getWidth(), minHeight);
        wrapStatusText();
    }

    void refreshCertificatePanels(ActionEvent evt) {
        this.controller.refreshCertificates();
        if (this.signerCert != null) {
            this.infoPanel.remove(this.passwordPanel);
            this.infoPanel.add(this.signerPanel);
        }
        updateSignerPanel();
        updateRecipientPanel();
    }

    void onRecipientAction(ActionEvent evt) {
        this.controller.recipientSelected();
        updateRecipientPanel();
    }

    void onSignerAction(ActionEvent evt) {
        this.controller.signerSelected();
        updateSignerPanel();
    }

    void onCertificateMode(ActionEvent evt) {
        this.controller.switchMode(this.primaryInput, this.secondaryInput, 0);
    }

    void onPasswordMode(ActionEvent evt) {
        this.controller.switchMode(this.primaryInput, this.secondaryInput, 2);
    }

    void onKeyFileMode(ActionEvent evt) {
        this.controller.switchMode(this.primaryInput, this.secondaryInput, 1);
    }

    void onCancel(ActionEvent evt) {
        this.controller.cancel();
    }

    void onSignerIconClick(MouseEvent evt) {
        this.controller.signerIconClicked();
    }

    void onRecipientIconClick(MouseEvent evt) {
        this.controller.recipientIconClicked();
    }

    void onOpenSigner(ActionEvent evt) {
        this.controller.openSigner();
    }

    void onOpenRecipient(ActionEvent evt) {
        this.controller.openRecipient();
    }

    void onShowResult(ActionEvent evt) {
        this.controller.showResult();
    }

    void onPrevious(ActionEvent evt) {
        goPrevious();
    }

    void onNext(ActionEvent evt) {
        goNext();
    }

    @Override
    public void setAbortButtonState(boolean b) {
        this.abortButton.setEnabled(b);
        this.abortButton.setVisible(b);
    }

    @Override
    public void setCloseButtonText(String text) {
        this.closeButton.setText(text);
    }

    @Override
    public void setStartEnabled(boolean b) {
        this.startButton.setEnabled(b);
    }

    @Override
    public void setHintVisible(boolean b) {}

    @Override
    public void setBackEnabled(boolean b) {
        this.backButton.setEnabled(b);
    }

    @Override
    public void setBackText(String text) {
        this.backButton.setText(text);
    }

    @Override
    public boolean includesCertificate() {
        return this.includeCertCheckBox.isSelected();
    }

    @Override
    public boolean includesData() {
        return this.includeDataCheckBox.isSelected();
    }

    @Override
    public void setOutputText(String text, int alignment) {
        this.textLabel.setHorizontalAlignment(alignment);
        this.textLabel.setText(text);
    }

    @Override
    public void clearMessage(String key) {}

    @Override
    public void setVerifyResult(String text) {
        this.verifyResultLabel.setText(text);
    }

    @Override
    public int getMode() {
        int mode;
        if (this.certRadio.isSelected()) {
            mode = 2;
        } else {
            mode = this.keyRadio.isSelected() ? 1 : 0;
        }
        return mode;
    }

    @Override
    public void setMode(int mode) {
        if (mode == 2) {
            this.certRadio.setSelected(true);
        } else if (mode == 1) {
            this.keyRadio.setSelected(true);
        } else {
            this.passwordRadio.setSelected(true);
        }
    }

    @Override
    public void setKeyModeEnabled(boolean b) {
        this.keyRadio.setEnabled(b);
    }

    @Override
    public void setSelectorsEnabled(boolean b) {
        if (this.certButton != null)
            this.certButton.setEnabled(b);
        if (this.keyButton != null)
            this.keyButton.setEnabled(b);
    }

    @Override
    public void showSignProgress(boolean sign, boolean encrypt, String primaryStatus, String secondaryStatus) {
        this.operation = new OperationPanel(OperationType.SIGN, sign, false, false);
        this.statusLabel.setText(MessageManager.getMessage(messageKeys[31]) + " " + (++signCounter) + "" + this.signSuffix);
        this.statusLabel.repaint();
        Font font = this.fileLabel.getFont().deriveFont(1);
        this.messageText = secondaryStatus;
        this.fileLabel.setFont(font);
        this.fileLabel.setToolTipText(this.messageText);
        this.fileLabel.setText(this.messageText);
        this.fileLabel.repaint();
        wrapStatusText();
    }

    @Override
    public void showVerifyProgress(boolean verifySig, boolean decrypt, String primaryStatus, boolean showTimestamp,
            boolean showRevocation, String secondaryStatus) {
        this.operation = new OperationPanel(OperationType.VERIFY, verifySig, showTimestamp, showRevocation);
        this.statusLabel.setText(MessageManager.getMessage(messageKeys[37]) + " " + (++verifyCounter) + "" + this.verifySuffix);
        this.statusLabel.repaint();
        this.fileLabel.setFont(this.fileLabel.getFont().deriveFont(1));
        this.messageText = secondaryStatus;
        this.fileLabel.setToolTipText(this.messageText);
        this.fileLabel.setText(this.messageText);
        this.fileLabel.repaint();
        wrapStatusText();
    }

    @Override
    public void showKeyProgress(boolean generate, String primaryStatus, String secondaryStatus) {
        this.operation = new OperationPanel(OperationPanel.slotVerify);
        this.statusLabel.setText(MessageManager.getMessage(messageKeys[23]) + " " + (++this.timestampCounter) + "" + this.timestampSuffix);
        this.statusLabel.repaint();
        this.fileLabel.setFont(this.fileLabel.getFont().deriveFont(1));
        this.messageText = secondaryStatus;
        this.fileLabel.setToolTipText(this.messageText);
        this.fileLabel.setText(this.messageText);
        this.fileLabel.repaint();
        wrapStatusText();
    }

    @Override
    public void showEncryptProgress(String primaryStatus, List<String> list, String secondaryStatus) {
        this.operation = new OperationPanel(OperationType.ENCRYPT, false, false, false);
        this.statusLabel.setText(messageKeys[30]);
        this.statusLabel.repaint();
        this.fileLabel.setFont(this.fileLabel.getFont().deriveFont(1));
        this.messageText = secondaryStatus;
        this.fileLabel.setToolTipText(this.messageText);
        this.fileLabel.setText(this.messageText);
        this.fileLabel.repaint();
        wrapStatusText();
    }

    @Override
    public void showDecryptProgress(String primaryStatus, List<String> list, String secondaryStatus) {
        this.operation = new OperationPanel(OperationType.DECRYPT, false, false, false);
        this.statusLabel.setText(messageKeys[2]);
        this.statusLabel.repaint();
        this.fileLabel.setFont(this.fileLabel.getFont().deriveFont(1));
        this.messageText = secondaryStatus;
        this.fileLabel.setToolTipText(this.messageText);
        this.fileLabel.setText(this.messageText);
        this.fileLabel.repaint();
        wrapStatusText();
    }

    public void setProgressText(String text) {
        this.progressLabel.setText(text);
    }

    @Override
    public void resetView() {
        setBackEnabled(false);
        setStartEnabled(false);
        setKeyModeEnabled(true);
        setOutputText("", 0);
        clearMessage("");
    }

    @Override
    public void refreshTree() {
        this.tree.updateUI();
    }

    @Override
    public void showTreeSelection(TreePath path, Object label) {
        if (label != null) {
            this.embeddedPanel.removeAll();
            this.embeddedPanel.updateUI();
        }
        this.tree.scrollPathToVisible(path);
        if (label != null) {
            darkenBackground((JLabel) label);
        }
        this.tree.repaint();
        if (this.operation != null) {
            MenuButton button = this.operation.getButtons()[0];
            this.previewPanel.removeAll();
            this.previewPanel.setLayout(new GridLayout(1, 1));
            this.previewPanel.add(button);
            this.previewPanel.repaint();
        }
    }

    @Override
    public void showPanel(JPanel panel) {
        this.embeddedPanel.removeAll();
        if (panel == null)
            return;
        this.embeddedPanel.add(panel);
        this.embeddedPanel.updateUI();
    }

    @Override
    public void clearIcon() {
        if (this.operation != null)
            this.operation.getButtons()[0].getIconLabel().setIcon(null);
    }

    @Override
    public void showSignerInfo() {
        if (this.operation != null) {
            MenuButton button = this.operation.getButtons()[0];
            setBackText(button.getText());
        }
    }

    @Override
    public void showRecipientInfo() {
        if (this.operation != null) {
            MenuButton button = this.operation.getButtons()[0];
            setCloseButtonText(button.getText());
        }
    }

    @Override
    public void addTreeNodes(TreeNode[] nodes) {
        SwingUtilities.invokeLater(new TreeNodesRefreshTask(this, nodes));
    }

    @Override
    public void refreshPanels() {
        this.tabbedPane.setUI(new ExtBasicTabbedPaneUI());
        this.passwordPanel.setVisible(false);
        this.infoPanel.remove(this.passwordPanel);
        updateSignerPanel();
        updateRecipientPanel();
        if (this.signerPresent) {
            if (checkSigner() && checkRecipient()) {
                if (checkSigner())
                    this.infoPanel.add(this.signerPanel);
                if (checkRecipient())
                    this.infoPanel.add(this.recipientPanel);
                setBackEnabled(true);
                setVerifyResult("");
            } else {
                this.infoPanel.remove(this.signerPanel);
                this.infoPanel.remove(this.recipientPanel);
                this.infoPanel.add(this.passwordPanel);
                this.passwordPanel.setVisible(true);
                setBackEnabled(false);
                setVerifyResult("");
            }
        } else {
            this.infoPanel.setVisible(false);
            setBackEnabled(false);
            setVerifyResult("");
        }
    }

    @Override
    public void showResultTab() {
        this.tabbedPane.setSelectedIndex(2);
    }

    @Override
    public void showStartTab() {
        this.tabbedPane.setSelectedIndex(0);
    }

    @Override
    public void showProgressTab() {
        MenuButton menuButton = this.operation.getButtons()[0];
        JLabel label = menuButton.getIconLabel();
        label.setIcon(new ImageIcon(IconLoader.getImage(messageKeys[41])));
        this.tabbedPane.setSelectedIndex(1);
    }

    @Override
    public void selectItem(int i) {
        i = findIndex(i);
        if (i == -1)
            return;
        SwingUtilities.invokeLater(new SignatureStatusUpdater(this, i));
    }

    @Override
    public void highlightItem(int i) {
        i = findIndex(i);
        if (i == -1)
            return;
        SwingUtilities.invokeLater(new SelectionIconUpdater(this, i));
    }

    private void setPlainFont(JLabel label) {
        label.setFont(label.getFont().deriveFont(0));
        label.setText(label.getText());
        label.revalidate();
    }

    private void setBoldFont(JLabel label) {
        label.setFont(label.getFont().deriveFont(1));
        label.setText(label.getText());
        label.revalidate();
    }

    private void darkenBackground(JLabel label) {
        int diff = 55;
        int r = label.getBackground().getRed() - diff;
        if (r < 0)
            r = 0;
        int g = label.getBackground().getGreen() - diff;
        if (g < 0)
            g = 0;
        int b = label.getBackground().getBlue() - diff;
        if (b < 0)
            b = 0;
        label.setBackground(new Color(r, g, b));
    }

    private void updateSignerPanel() {
        if (this.signerCert != null) {
            this.signerInfoLabel.setText(CertificateViews.describeKeyCert(this.signerCert));
            Icon icon = CertificateViews.getCertificateIcon(this.signerCert.getCertificateType());
            if (icon != null) {
                this.signerIconLabel.setText("");
                this.signerIconLabel.setIcon(icon);
            }
            this.signerPanel.setVisible(true);
        } else {
            this.signerPanel.setVisible(false);
        }
    }

    private void updateRecipientPanel() {
        if (this.recipientCert != null) {
            this.infoPanel.add(this.recipientPanel);
            this.recipientInfoLabel.setText(CertificateViews.describeKeyCert(this.recipientCert));
            Icon icon = CertificateViews.getCertificateIcon(this.recipientCert.getCertificateType());
            if (icon != null) {
                this.recipientIconLabel.setText("");
                this.recipientIconLabel.setIcon(icon);
            }
            this.recipientPanel.setVisible(true);
        } else {
            this.recipientPanel.setVisible(false);
            this.infoPanel.remove(this.recipientPanel);
        }
    }

    private void wrapStatusText() {
        String text = String.valueOf(this.messageText) + messageKeys[0];
        Font font = this.fileLabel.getFont();
        FontMetrics fontMetrics = this.fileLabel.getFontMetrics(font);
        List<String> textList = StringUtil.toTokenList(text, "");
        int len = textList.size();
        int i = 2;
        int textWidth = fontMetrics.stringWidth(text);
        while (len > 2 && textWidth > this.fileLabel.getParent().getWidth()) {
            textList.set(len - i, messageKeys[39]);
            StringBuilder sbText = new StringBuilder();
            for (int k = 0; k < len; k++) {
                sbText.append(textList.get(k));
                if (k < len - 1)
                    sbText.append("");
            }
            i++;
            text = sbText.toString();
            textWidth = fontMetrics.stringWidth(text);
            if (i > len)
                break;
        }
        this.fileLabel.setText(text);
    }

    @Override
    public void clearState() {}

    @Override
    public void setInfoPanelVisible(boolean b) {
        this.infoPanel.setVisible(b);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible)
            return;
        Container parent = getParent();
        if (parent == null)
            return;
        ((ParentFrame) parent).dispose();
    }

    @Override
    public void setNavigationEnabled(boolean b) {
        setBackEnabled(b);
    }

    static JPanel getPreviewPanel(OperationDialog dialog) {
        return dialog.previewPanel;
    }
}
