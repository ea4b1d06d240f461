package pl.com.galmelix.crypto.library.gui.texts;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Localized texts of the sign dialogs; a key without a text stands for itself. */
public class MessageManager {

	private MessageManager() {
	}

	public static String getMessage(String key) {
		try {
			return ResourceBundle.getBundle(MessageManager.class.getName()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
