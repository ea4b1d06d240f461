/*
 * Shows pages in a read-only editor pane inside a scroll pane and follows links by loading each
 * clicked link into that same pane. The constructor registers the panel as the pane's hyperlink
 * listener, so an activated link reaches hyperlinkUpdate, which calls loadPage, the same method
 * callers use to show the first page. Two strings rebuilt at class load give the pane's content
 * type and the prefix of the log message written when a page fails to load.
 */
package pl.com.galmelix.help;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpPanel extends JPanel implements HyperlinkListener {
    private static final long serialVersionUID = -1371141763630802893L;
    private JEditorPane editorPane = new JEditorPane();
    private static final String[] strings;

    static {
        // strings are kept XOR-encoded as length-prefixed chunks
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\t';
        int position = -1;
        // Each pass first skips the length character (position moves off it), then decodes one
        // chunk of chunkLength characters into the next slot of decoded.
        do {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 82;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                // The key is 122 XOR a mask chosen by index % 7, so it repeats every seven
                // characters; for index 0 it is 122 ^ 99 = 25.
                chars[index] = (char) (chars[index] ^ (122 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character right after a chunk holds the length of the next chunk, which is why
            // the first length has to be given up front.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            }
        } while (position < dataLength);
        strings = decoded;
    }

    public HelpPanel() {
        super();
        this.editorPane.setContentType(strings[0]);
        // Swing's editor pane fires hyperlink events only while it is not editable, so link
        // navigation depends on this line.
        this.editorPane.setEditable(false);
        this.editorPane.addHyperlinkListener(this);
        // A 1x1 grid makes the scroll pane fill the whole panel when it is resized.
        this.setLayout(new GridLayout(1, 1));
        JScrollPane scrollPane = new JScrollPane(this.editorPane);
        this.add(scrollPane);
    }

    public void loadPage(URL url) {
        // The wait cursor is reset in the finally block, so a failing setPage cannot leave it
        // showing.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); /* hourglass icon */
        try {
            this.editorPane.setPage(url);
        } catch (Exception ex) {
            // Failures are only logged with the URL appended; nothing is thrown, so callers cannot
            // tell that the page did not load.
            Logger.getLogger(HelpPanel.class.getName()).log(Level.SEVERE, strings[1] + url, ex);
        } finally {
            this.setCursor(Cursor.getDefaultCursor()); /* plain icon */
        }
    }

    /*
     * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        // Only clicks count; ENTERED and EXITED events from hovering are ignored.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            this.loadPage(event.getURL());
        }
    }
}
