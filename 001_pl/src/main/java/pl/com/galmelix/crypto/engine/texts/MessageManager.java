package pl.com.galmelix.crypto.engine.texts;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of the engine, looked up by key in the bundle
 * <code>pl/com/galmelix/crypto/engine/texts/messages</code>.
 */
public final class MessageManager {

	private static final String BUNDLE = "pl.com.galmelix.crypto.engine.texts.messages";

	private MessageManager() {
	}

	/**
	 * @param key message key
	 * @return the message text, or the key itself if the bundle has no text for it
	 */
	public static String getMessage(String key) {
		try {
			// The bundle is looked up on every call, for the default locale; a missing bundle or
			// key gives back the key itself.
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
