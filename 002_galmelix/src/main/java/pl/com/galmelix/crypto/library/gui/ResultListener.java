package pl.com.galmelix.crypto.library.gui;

/** Told the message a document panel shows in place of the document. */
public interface ResultListener {
	/**
	 * Gets the text shown in the document's place.
	 */
	void onMessage(String message);
}
