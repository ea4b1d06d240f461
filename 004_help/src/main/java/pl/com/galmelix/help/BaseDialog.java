package pl.com.galmelix.help;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public abstract class BaseDialog extends JDialog {
    private static BaseDialog[] registry = new BaseDialog[4];
    private static final long serialVersionUID = 8895502433840047884L;
    private static final String[] strings;

    static {
        // strings are kept XOR-encoded as length-prefixed chunks
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u0006';
        int position = -1;
        do {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (115 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            }
        } while (position < dataLength);
        strings = decoded;
    }

    protected void bindEscapeKey() {
        final JRootPane rootPane = this.getRootPane();

        // create key stroke
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // get input map for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        final InputMap webModify = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // put key stroke into input map
        webModify.put(escapeKeyStroke, strings[1]);
        // create and add action
        final Action actionListener = new CloseDialogAction(this, this);
        rootPane.getActionMap().put(strings[0], actionListener);
    }

    public void centerOnScreen() {
        final int x;
        final int y;
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        x = (int) ((dim.getWidth() - this.getWidth()) / 2);
        y = (int) ((dim.getHeight() - this.getHeight()) / 2);
        this.setLocation(x, y);
    }

    public static void setRegistry(BaseDialog[] registry) {
        BaseDialog.registry = registry;
    }

    public static BaseDialog[] getRegistry() {
        return registry;
    }
}
