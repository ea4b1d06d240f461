package pl.com.galmelix.crypto.library.gui;

/** Told the status message of the document being processed. */
public interface StatusListener {
	/**
	 * Gets each status message as text while the document is processed.
	 */
	void onStatusMessage(String message);
}
