package pl.com.galmelix.digitalsignature.panels;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.crypto.library.gui.ViewContext;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.digitalsignature.dialog.BaseDialog;
import pl.com.galmelix.digitalsignature.util.CertificateViews;
import pl.com.galmelix.digitalsignature.util.ResourcePath;
import pl.com.galmelix.digitalsignature.util.SignatureTreeCellRenderer;
import pl.com.galmelix.digitalsignature.util.mime.ContentViewer;
import pl.com.galmelix.digitalsignature.util.mime.TextViewer;
import pl.com.galmelix.transport.TransportEntry;

public class SignatureTreePanel extends JPanel {
    private static final long serialVersionUID = -2100109365322731968L;
    private JPanel contentPanel;
    private JScrollPane treeScroll;
    private JTabbedPane tabs;
    private JLabel detailLabel;
    private JPanel detailPanel;
    private JScrollPane detailScroll;
    private JPanel treePanel;
    private JTree tree;
    private JPanel textPanel;
    ContentViewer viewer;
    private static final String[] texts;

    // Decodes the obfuscated string table.
    static {
        String[] values = new String[7];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000b';
        int position = -1;
        decoding: while (true) {
            int seed = 121;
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
                            seed = 63;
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
                                mask = 97;
                                break;
                            case 1:
                                mask = 92;
                                break;
                            case 2:
                                mask = 112;
                                break;
                            case 3:
                                mask = 119;
                                break;
                            case 4:
                                mask = 124;
                                break;
                            case 5:
                                mask = 62;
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

    public SignatureTreePanel(ViewContext owner) {
        this.viewer = null;
        this.initComponents();
        this.textPanel.setLayout(new GridLayout(1, 1));
        this.contentPanel.setLayout(new GridLayout(1, 1));
        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(1);
        this.tree.setSelectionModel(selectionModel);
        this.tree.setModel(null);
        this.tree.setCellRenderer(new SignatureTreeCellRenderer());
        this.tabs.setSelectedIndex(2);
        if (BaseDialog.getStrings() != null) {
            DialogRegistry.setDialogs(new BaseDialog[1]);
        }
    }

    private void initComponents() {
        this.tabs = new JTabbedPane();
        this.treePanel = new JPanel();
        this.treeScroll = new JScrollPane();
        this.tree = new JTree();
        this.detailPanel = new JPanel();
        this.detailScroll = new JScrollPane();
        this.detailLabel = new JLabel();
        this.textPanel = new JPanel();
        this.contentPanel = new JPanel();
        this.tabs.setFont(new Font(texts[5], 0, 11));
        this.treePanel.setLayout(new GridLayout(2, 1));
        this.tree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        this.tree.setFont(new Font(texts[3], 0, 11));
        this.tree.addTreeSelectionListener(new SignatureTreeSelectionListener(this));
        this.treeScroll.setViewportView(this.tree);
        this.treePanel.add(this.treeScroll);
        this.detailPanel.setBorder(BorderFactory.createTitledBorder(null, MessageManager.getMessage(texts[6]), 0, 0, new Font(texts[3], 0, 11)));
        this.detailPanel.addComponentListener(new DetailPanelComponentListener(this));
        this.detailScroll.setBorder(null);
        this.detailLabel.setFont(new Font(texts[3], 0, 11));
        this.detailLabel.setHorizontalAlignment(2);
        this.detailLabel.setVerticalAlignment(1);
        this.detailLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 4));
        this.detailScroll.setViewportView(this.detailLabel);
        GroupLayout groupLayout = new GroupLayout(this.detailPanel);
        this.detailPanel.setLayout(groupLayout);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(1).add(this.detailScroll, -1, 401, 32767));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(1).add(2, this.detailScroll, -1, 59, 32767));
        this.treePanel.add(this.detailPanel);
        this.tabs.addTab(MessageManager.getMessage(texts[2]), this.treePanel);
        GroupLayout groupLayout2 = new GroupLayout(this.textPanel);
        this.textPanel.setLayout(groupLayout2);
        groupLayout2.setHorizontalGroup(groupLayout2.createParallelGroup(1).add(0, 417, 32767));
        groupLayout2.setVerticalGroup(groupLayout2.createParallelGroup(1).add(0, 179, 32767));
        this.tabs.addTab(texts[1], this.textPanel);
        GroupLayout groupLayout3 = new GroupLayout(this.contentPanel);
        this.contentPanel.setLayout(groupLayout3);
        groupLayout3.setHorizontalGroup(groupLayout3.createParallelGroup(1).add(0, 417, 32767));
        groupLayout3.setVerticalGroup(groupLayout3.createParallelGroup(1).add(0, 179, 32767));
        this.tabs.addTab(MessageManager.getMessage(texts[0]), this.contentPanel);
        GroupLayout groupLayout4 = new GroupLayout(this);
        this.setLayout(groupLayout4);
        groupLayout4.setHorizontalGroup(groupLayout4.createParallelGroup(1).add(groupLayout4.createSequentialGroup().addContainerGap().add(this.tabs, -1, 422, 32767).addContainerGap()));
        groupLayout4.setVerticalGroup(groupLayout4.createParallelGroup(1).add(groupLayout4.createSequentialGroup().addContainerGap().add(this.tabs, -1, 207, 32767).addContainerGap()));
    }

    private void onComponentResized(ComponentEvent evt) {
        this.onTreeSelectionChanged((TreeSelectionEvent)null);
    }

    private void onTreeSelectionChanged(TreeSelectionEvent evt) {
        TreePath selectionPath = this.tree.getSelectionPath();
        BaseDialog[] dialogs = DialogRegistry.getDialogs();
        Object object = selectionPath;
        if (dialogs != null) {
            if (object == null) {
                this.detailLabel.setText(null);
                return;
            }
            object = selectionPath.getLastPathComponent();
        }
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)object;
        Object selObject = selectedNode.getUserObject();
        update : {
            if (dialogs != null) {
                if (selObject instanceof SignatureWrapper) {
                    selObject = selectedNode.getUserObject();
                } else {
                    this.detailLabel.setText(null);
                    break update;
                }
            }
            SignatureWrapper signature = (SignatureWrapper)selObject;
            this.detailLabel.setText(CertificateViews.buildSignatureHtml(signature, this.detailPanel.getWidth() - 44));
            if (dialogs == null) {
                this.detailLabel.setText(null);
            }
        }
        if (dialogs != null) return;
        this.detailLabel.setText(null);
    }

    public void showText(String text) {
        try {
            TextViewer textViewer = new TextViewer(true);
            textViewer.showDocument(text.getBytes(), null);
            this.textPanel.removeAll();
            this.textPanel.add(textViewer);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSignatureTree(SignatureWrapper current) {
        BaseDialog[] dialogs = DialogRegistry.getDialogs();
        URI signatureFile = current.getSignatureFile();
        DefaultMutableTreeNode topNode;
        resolved : {
            fallback : {
                if (dialogs != null) {
                    if (signatureFile == null) {
                        break fallback;
                    }
                    signatureFile = current.getSignatureFile();
                }
                ResourcePath file = ResourcePath.fromUri(signatureFile);
                topNode = new DefaultMutableTreeNode(file.getFullName());
                if (dialogs != null) {
                    break resolved;
                }
            }
            topNode = new DefaultMutableTreeNode(texts[4]);
        }
        this.addSignatureNode(topNode, current);
        DefaultTreeModel model = new DefaultTreeModel(topNode);
        this.tree.setModel(model);
        int i = 0;
        while (i < this.tree.getRowCount()) {
            this.tree.expandRow(i);
            i++;
            if (dialogs == null) {
                return;
            }
            if (dialogs == null) {
                break;
            }
        }
        this.tree.setSelectionRow(this.tree.getRowCount() - 1);
    }

    public void setViewer(ContentViewer viewer) {
        this.viewer = viewer;
    }

    public void showEntry(TransportEntry entry, int replyIndex, ViewContext viewId) {
        this.viewer.display(entry, replyIndex);
        this.contentPanel.removeAll();
        this.contentPanel.add(this.viewer);
    }

    public void showDocument(String fileName, ViewContext viewId) {
        this.viewer.displayFile(fileName);
        this.contentPanel.removeAll();
        this.contentPanel.add(this.viewer);
    }

    private DefaultMutableTreeNode addSignatureNode(DefaultMutableTreeNode parent, SignatureWrapper signature) {
        if (signature.isCounterSignature()) {
            parent = this.addSignatureNode(parent, signature.getParent());
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(signature);
        parent.add(node);
        return node;
    }

    static void dispatchTreeSelection(SignatureTreePanel panel, TreeSelectionEvent event) {
        panel.onTreeSelectionChanged(event);
    }

    static void dispatchComponentEvent(SignatureTreePanel panel, ComponentEvent event) {
        panel.onComponentResized(event);
    }
}
