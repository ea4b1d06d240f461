package pl.com.galmelix.crypto.provider.toolkit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.util.swing.dialog.AbstractDialog;

public class PinDialog extends AbstractDialog {
    private char[] password = null;

    public PinDialog(Frame parent, TokenDescription description,
            boolean wrongPin) {
        super(parent, true);

        initComponents();

        setLocationByScreen();

        errorLabel.setVisible(wrongPin);

        slotNameLabel.setText(description.getManufacturer());

        if (description.getLabel() != null && description.getLabel().length() > 0) {
            subjectLabel.setText(description.getSerial() + labels[16] + description.getLabel() + "");
            serialLabel.setText(description.getName());
        } else {
            subjectLabel.setText(description.getSerial());
            serialLabel.setText(description.getName());
        }

    }

    public PinDialog(Frame parent, KeyCertInfo info, boolean wrongPin) {
        super(parent, true);

        initComponents();

        setLocationByFrame(parent);

        errorLabel.setVisible(wrongPin);
        slotNameLabel.setText(info.getSlotName());

        if (!info.hasLockedPrivateprovider()) {
            subjectLabel.setText(info.getBasicSubject());
        } else {
            subjectLabel.setText(labels[15]);
        }
    }

    public char[] getPassword() {
        return password;
    }

    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        iconLabel = new JLabel();
        fieldsPanel = new JPanel();
        tokenPromptLabel = new JLabel();
        slotNameLabel = new JLabel();
        slotPromptLabel = new JLabel();
        subjectLabel = new JLabel();
        pinLabel = new JLabel();
        pinField = new JPasswordField();
        errorLabel = new JLabel();
        serialLabel = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(labels[9]);
        setModal(true);
        setResizable(false);

        //======== buttonPanel ========

        okButton.setText(labels[0]);
        okButton.addActionListener(new OkButtonListener(this));

        cancelButton.setText(labels[2]);
        cancelButton.addActionListener(new CancelButtonListener(this));

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(buttonPanelLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(okButton)
                        .addComponent(cancelButton))
                    .addContainerGap())
        );

        //---- iconLabel ----
        iconLabel.setBackground(new Color(255, 255, 255));
        iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        iconLabel.setIcon(new ImageIcon(getClass().getResource(labels[6])));
        iconLabel.setOpaque(true);

        //======== fieldsPanel ========
        tokenPromptLabel.setText(labels[11]);

        slotNameLabel.setFont(new Font(labels[13], Font.PLAIN, 12));
        slotNameLabel.setText(labels[12]);
        slotNameLabel.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor(labels[7])));
        slotNameLabel.setMaximumSize(new Dimension(134, 20));
        slotNameLabel.setMinimumSize(new Dimension(134, 20));
        slotNameLabel.setPreferredSize(new Dimension(134, 20));

        slotPromptLabel.setText(labels[10]);

        subjectLabel.setFont(new Font(labels[8], Font.PLAIN, 12));
        subjectLabel.setText(labels[3]);
        subjectLabel.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor(labels[5])));
        subjectLabel.setPreferredSize(new Dimension(134, 20));

        pinLabel.setText(labels[1]);

        pinField.setFont(new Font(labels[8], Font.PLAIN, 14));
        pinField.setHorizontalAlignment(SwingConstants.LEFT);
        pinField.setMaximumSize(new Dimension(110, 20));
        pinField.setMinimumSize(new Dimension(110, 20));
        pinField.setPreferredSize(new Dimension(110, 20));

        errorLabel.setForeground(Color.red);
        errorLabel.setText(labels[4]);

        serialLabel.setFont(new Font(labels[8], Font.PLAIN, 12));
        serialLabel.setText(labels[14]);
        serialLabel.setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor(labels[5])));
        serialLabel.setPreferredSize(new Dimension(134, 20));

        GroupLayout fieldsPanelLayout = new GroupLayout(fieldsPanel);
        fieldsPanel.setLayout(fieldsPanelLayout);
        fieldsPanelLayout.setHorizontalGroup(
            fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(fieldsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                            .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(pinLabel)
                                .addComponent(tokenPromptLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(fieldsPanelLayout.createSequentialGroup()
                                    .addComponent(pinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 61, Short.MAX_VALUE)
                                    .addComponent(errorLabel))
                                .addComponent(slotNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(fieldsPanelLayout.createSequentialGroup()
                            .addComponent(slotPromptLabel)
                            .addGap(53, 53, 53)
                            .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(serialLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(subjectLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        fieldsPanelLayout.setVerticalGroup(
            fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(fieldsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(slotNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(tokenPromptLabel))
                    .addGap(18, 18, 18)
                    .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(slotPromptLabel)
                        .addComponent(subjectLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(serialLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                    .addGroup(fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pinLabel)
                        .addComponent(pinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(errorLabel)))
        );

        GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);
        contentPaneLayout.setHorizontalGroup(
            contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(iconLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
                .addGroup(contentPaneLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        contentPaneLayout.setVerticalGroup(
            contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPaneLayout.createSequentialGroup()
                    .addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(fieldsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pack();
    }

    private void onOk(ActionEvent e) {
        password = pinField.getPassword();

        dispose();
    }

    private void onCancel(ActionEvent e) {
        password = null;
        dispose();
    }

    // entry points used by the button listeners
    static void cancel(PinDialog dialog, ActionEvent event) {
        dialog.onCancel(event);
    }

    static void confirm(PinDialog dialog, ActionEvent event) {
        dialog.onOk(event);
    }

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel iconLabel;
    private JPanel fieldsPanel;
    private JLabel tokenPromptLabel;
    private JLabel slotNameLabel;
    private JLabel slotPromptLabel;
    private JLabel subjectLabel;
    private JLabel pinLabel;
    private JPasswordField pinField;
    private JLabel errorLabel;
    private JLabel serialLabel;

    private static final String[] labels;

    static {
        String[] strings = new String[17];
        int stored = 0;
        String data = "";
        int dataLength = data.length();
        char size = '\u0006';
        int index = -1;
        int key = 14;
        boolean lastPart = false;
        while (true) {
            char[] chars = data.substring(++index, index + size).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
            } while (++position < chars.length);
            strings[stored++] = new String(chars).intern();
            if ((index += size) < dataLength) {
                size = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            // second encoded block
            data = "";
            dataLength = data.length();
            size = '\f';
            index = -1;
            key = 123;
            lastPart = true;
        }
        labels = strings;
    }
}
