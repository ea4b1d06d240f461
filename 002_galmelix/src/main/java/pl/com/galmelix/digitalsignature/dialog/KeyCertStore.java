package pl.com.galmelix.digitalsignature.dialog;

import java.io.IOException;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * The keys a selection dialog offers: the upper list (signing keys) and the lower list
 * (keys of the second certificate), with the checks a chosen key has to pass.
 */
public interface KeyCertStore {

	/**
	 * Searches the tokens and files for keys.
	 *
	 * @param retry whether this is a search repeated on the user's request
	 * @return whether the keys could be listed
	 */
	boolean a(boolean retry) throws IOException;

	/**
	 * The upper list; the lower list below takes the same two arguments.
	 */
	KeyCertInfo[] listTopKeys(boolean all, String filter);

	KeyCertInfo[] listBottomKeys(boolean all, String filter);

	/**
	 * Each list has its own check for a chosen key.
	 */
	boolean isTopKeyAccepted(KeyCertInfo key);

	boolean isBottomKeyAccepted(KeyCertInfo key);

	/**
	 * A check kept apart from the per-list acceptance.
	 */
	boolean passesAdditionalCheck(KeyCertInfo key);
}
