package pl.com.galmelix.digitalsignature.dialogs2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialog.BaseDialog;

public class OkDialog extends BaseDialog {
    private static final long serialVersionUID = 3036101121016946736L;
    private JButton okButton;
    private JPanel buttonPanel;
    private JLabel iconLabel;
    private JLabel textLabel;
    private static String[] flags;
    private static final String[] texts;

    // Decodes the obfuscated string table.
    static {
        String[] values = new String[4];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        String[] initialFlags = new String[1];
        char chunkLength = '\u0007';
        setFlags(initialFlags);
        int position = -1;
        decoding: while (true) {
            int seed = 90;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] buffer = chunk.toCharArray();
                int charCount = buffer.length;
                int charIndex = 0;
                int key = seed;
                int phase;
                if (charCount <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        if (charCount <= charIndex) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    values[index++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    texts = values;
                                    break decoding;
                                default:
                                    values[index++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decoding;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0005';
                                    position = -1;
                                    break;
                            }
                            seed = 20;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        phase = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char current = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 15;
                                break;
                            case 1:
                                mask = 4;
                                break;
                            case 2:
                                mask = 62;
                                break;
                            case 3:
                                mask = 41;
                                break;
                            case 4:
                                mask = 94;
                                break;
                            case 5:
                                mask = 82;
                                break;
                            default:
                                mask = 99;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (mixKey ^ mask));
                        charIndex++;
                        if (key != 0) {
                            phase = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    OkDialog(JDialog owner, boolean modal, String title, String message) {
        super(owner, modal);
        this.initComponents();
        this.centerOverDialog(owner);
        this.setTitle(title);
        this.textLabel.setText(message);
        if (BaseDialog.getStrings() != null) {
            OkDialog.setFlags(new String[5]);
        }
    }

    OkDialog(JFrame owner, boolean modal, String title, String message) {
        super(owner, modal);
        this.initComponents();
        String[] stringArray = getFlags();
        this.centerOverFrame(owner);
        this.setTitle(title);
        this.textLabel.setText(message);
        if (stringArray == null) {
            BaseDialog.setStrings(new String[4]);
        }
    }

    private void initComponents() {
        this.buttonPanel = new JPanel();
        this.okButton = new JButton();
        this.textLabel = new JLabel();
        this.iconLabel = new JLabel();
        this.setDefaultCloseOperation(2);
        this.setResizable(false);
        this.okButton.setText(MessageManager.getMessage(texts[1]));
        this.okButton.setMaximumSize(new Dimension(85, 23));
        this.okButton.setMinimumSize(new Dimension(85, 23));
        this.okButton.setPreferredSize(new Dimension(85, 23));
        this.okButton.addActionListener(new OkButtonListener(this));
        this.buttonPanel.add(this.okButton);
        this.textLabel.setFont(new Font(texts[2], 0, 12));
        this.textLabel.setHorizontalAlignment(0);
        this.textLabel.setText(texts[0]);
        this.textLabel.setVerticalAlignment(1);
        this.iconLabel.setHorizontalAlignment(0);
        this.iconLabel.setIcon(new ImageIcon(this.getClass().getResource(texts[3])));
        this.iconLabel.setVerticalAlignment(1);
        GroupLayout groupLayout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(groupLayout);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(1).add(2, groupLayout.createSequentialGroup().addContainerGap().add(groupLayout.createParallelGroup(2).add(1, groupLayout.createSequentialGroup().add(this.iconLabel, -2, 83, -2).addPreferredGap(0).add(this.textLabel, -1, 311, 32767)).add(this.buttonPanel, -1, 400, 32767)).addContainerGap()));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(1).add(2, groupLayout.createSequentialGroup().addContainerGap().add(groupLayout.createParallelGroup(1).add(this.textLabel, -1, 139, 32767).add(this.iconLabel, -1, 139, 32767)).addPreferredGap(0).add(this.buttonPanel, -2, -1, -2).addContainerGap()));
        this.pack();
    }

    private void closeDialog(ActionEvent evt) {
        this.dispose();
    }

    static void handleOk(OkDialog dialog, ActionEvent event) {
        dialog.closeDialog(event);
    }

    public static void setFlags(String[] newFlags) {
        flags = newFlags;
    }

    public static String[] getFlags() {
        return flags;
    }
}
