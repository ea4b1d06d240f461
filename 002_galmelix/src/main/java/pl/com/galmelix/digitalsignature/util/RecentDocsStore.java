package pl.com.galmelix.digitalsignature.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;
import java.util.prefs.Preferences;

/**
 * The documents opened lately, most recent first, with the settings of reopening them, kept
 * in the user's preferences; opening a document is left to the application.
 */
public class RecentDocsStore {

	/**
	 * Allows at most ten entries, under the keys recent.0 to recent.9.
	 */
	private static final int MAX_DOCUMENTS = 10;
	private static final String DOCUMENT = "recent.";

	private final Preferences preferences;
	private final ObjIntConsumer<String> opener;

	public RecentDocsStore(Preferences preferences, ObjIntConsumer<String> opener) {
		this.preferences = preferences;
		this.opener = opener;
	}

	/** Opens a document and puts it first among the recent ones. */
	public void add(String path) {
		List<String> documents = new ArrayList<String>();
		// The new path goes first, its earlier copy is dropped, and the rest keep their order up
		// to ten; with a, b, c, adding b gives b, a, c.
		documents.add(path);
		for (String document : getRecentDocuments()) {
			if (!document.equals(path) && documents.size() < MAX_DOCUMENTS)
				documents.add(document);
		}
		// All ten keys are written or removed, so a shorter list leaves no old entries behind.
		for (int i = 0; i < MAX_DOCUMENTS; i++) {
			if (i < documents.size())
				preferences.put(DOCUMENT + i, documents.get(i));
			else
				preferences.remove(DOCUMENT + i);
		}
		// The document is opened at page 0, and only after the list is stored.
		opener.accept(path, 0);
	}

	public String getValue(String key) {
		// Returns null when the key is not set.
		return preferences.get(key, null);
	}

	public String[] getRecentDocuments() {
		List<String> documents = new ArrayList<String>();
		String document;
		// Reading stops at the first missing key, so the entries have to run without gaps from
		// recent.0.
		while (documents.size() < MAX_DOCUMENTS && (document = preferences.get(DOCUMENT + documents.size(), null)) != null)
			documents.add(document);
		return documents.toArray(new String[0]);
	}

	static RecentDocsStore getRegistry(RecentDocsStore store) {
		return store;
	}

	static void openRecentDocument(RecentDocsStore store, String path, int page) {
		// Opens at the given page without changing the list.
		store.opener.accept(path, page);
	}
}
