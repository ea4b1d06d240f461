package pl.com.galmelix.digitalsignature.util.viewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.crypto.library.gui.AbstractSignDialog;
import pl.com.galmelix.crypto.library.gui.ResultListener;
import pl.com.galmelix.transport.DataPayload;

/**
 * Panel do wyświetlania zawartości dokumentu.
 */
public class DocumentPanel extends JPanel implements ComponentListener {
	private static final long serialVersionUID = 1364847484687278215L;

	private BaseViewer viewer = null;
	private AtomicBoolean busy = new AtomicBoolean(false);
	private Object content = null;
	private boolean scrollable = false;
	private boolean resizable = false;
	private JLabel messageLabel = null;
	private ResultListener listener = null;
	private AbstractSignDialog owner = null;
	private String sourceName = null;
	private static final String[] strings;

	// Tablica napisów jest przechowywana w postaci zakodowanej.
	static {
		String[] table = new String[2];
		unpack("", '\u0006', 104, table, 0);
		strings = table;
	}

	/**
	 * Odtwarza kolejne napisy z bloku, w którym każdy następny napis
	 * poprzedza znak z jego długością.
	 */
	private static int unpack(String packed, char firstLength, int key, String[] table, int count) {
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index % 7)));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int position) {
		switch (position) {
		case 0:
			return 17;
		case 1:
			return 88;
		case 2:
			return 9;
		case 3:
			return 105;
		case 4:
			return 77;
		case 5:
			return 21;
		default:
			return 43;
		}
	}
	
	public DocumentPanel(boolean con, boolean res, AbstractSignDialog owner) {
		this.scrollable = con;
		this.resizable = res;
		this.owner = owner;
		this.initLayout();
		this.setLayout(new GridLayout(1, 1));
		if (resizable) this.addComponentListener(DocumentPanel.this);
		messageLabel = new JLabel();
		messageLabel.setHorizontalAlignment(JLabel.CENTER);
		messageLabel.setFont(messageLabel.getFont()
				.deriveFont(Font.BOLD));
		messageLabel.setForeground(Color.BLUE);
	}

	/**
	 * Ustawia początkowy układ panelu.
	 */
	private void initLayout() {
		GroupLayout groupLayout = new GroupLayout(this);
		this.setLayout(groupLayout);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(0, 517, Short.MAX_VALUE)
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(0, 365, Short.MAX_VALUE)
		);
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	/**
	 * Uaktualnia pokazywaną zawartość
	 * na podstawie obiektu DataPayload.
	 * 
	 * @param data Obiekt implementujący DataPayload
	 */
	public synchronized void showData(DataPayload data, int index) {
		content = data;
		if (!busy.get()) {
			Thread load = new LoadThread(DocumentPanel.this, this, index, sourceName);
			load.start();
		}
	}

	/**
	 * Uaktualnia pokazywaną zawartość
	 * z tablicy bajtów.
	 * 
	 * @param bytes Tablica bajtów
	 */
	public synchronized void showBytes(byte[] bytes, int index) {
		content = bytes;
		if (!busy.get()) {
			Thread load = new LoadThread(DocumentPanel.this, this, index, null);
			load.start();
		}
	}

	/**
	 * Zamyka bieżącą przeglądarkę i czyści panel.
	 */
	public synchronized void clear() {
		if (viewer == null) return;
		viewer.close();
		viewer = null;
		this.removeAll();
		this.updateUI();
	}

	@Override
	public void componentResized(ComponentEvent ce) {
		if (!resizable) return;
		if (viewer == null) return;
		viewer.refresh();
	}

	@Override
	public void componentHidden(ComponentEvent ce) {}

	@Override
	public void componentMoved(ComponentEvent ce) {}

	@Override
	public void componentShown(ComponentEvent ce) {}

	/**
	 * Wyświetla wiadomość w panelu i przekazuje ją słuchaczowi.
	 * 
	 * @param message Wiadomość do wyświetlenia.
	 */
	public synchronized void showStatus(String message) {
		clear();
		showAndNotify(message);
	}

	/**
	 * Wyświetla tekst w panelu.
	 * 
	 * @param text Wiadomość do wyświetlenia.
	 */
	public synchronized void showWrapped(String text) {
		clear();
		setLabelText(text);
	}

	private void setLabelText(String text) {
		messageLabel.setText(strings[0] + text + strings[1]);
		this.removeAll();
		this.add(messageLabel);
		this.updateUI();
	}

	private void showAndNotify(String message) {
		setLabelText(message);
		if (listener == null) return;
		listener.onMessage(message);
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	static AtomicBoolean getBusy(DocumentPanel panel) {
		return panel.busy;
	}

	static AbstractSignDialog getOwner(DocumentPanel panel) {
		return panel.owner;
	}

	static Object getContent(DocumentPanel panel) {
		return panel.content;
	}

	static BaseViewer getViewer(DocumentPanel panel) {
		return panel.viewer;
	}

	static String getSourceName(DocumentPanel panel) {
		return panel.sourceName;
	}

	static BaseViewer setViewer(DocumentPanel panel, BaseViewer viewer) {
		panel.viewer = viewer;
		return viewer;
	}

	static boolean isScrollable(DocumentPanel panel) {
		return panel.scrollable;
	}
}
