package pl.com.galmelix.digitalsignature.util.mime;

import pl.com.galmelix.crypto.library.gui.AbstractSignDialog;
import pl.com.galmelix.digitalsignature.util.viewer.DocumentPanel;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.TransportEntry;
import pl.com.galmelix.transport.TransportException;

/** The document panel of the signature tree panel: shows an entry of a transport or a file. */
public class ContentViewer extends DocumentPanel {

	private static final long serialVersionUID = 1L;

	public ContentViewer(AbstractSignDialog owner) {
		super(true, true, owner);
	}

	/**
	 * The index tells which reply of the entry is shown. It is passed on unchanged.
	 */
	public void display(TransportEntry entry, int index) {
		setSourceName(entry.getDescription());
		showData(entry, index);
	}

	public void displayFile(String fileName) {
		setSourceName(fileName);
		try {
			showBytes(DataReader.readFromFile(fileName), 0);
		} catch (TransportException e) {
			showStatus(e.getMessage());
		}
	}
}
