package pl.com.galmelix.digitalsignature.util;

import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;

/**
 * Texts and icons of the signature dialogs, through one {@link pl.com.galmelix.util.ResourceManager}
 * over the bundle of this class and the class path; a missing text stands for its key and a
 * missing icon is the blank placeholder.
 */
public class ResourceManager {

	private static pl.com.galmelix.util.ResourceManager manager;

	private ResourceManager() {
	}

	/**
	 * The manager is made on first use. Synchronized so that concurrent first calls share one
	 * instance.
	 */
	private static synchronized pl.com.galmelix.util.ResourceManager get() {
		if (manager == null)
			manager = new pl.com.galmelix.util.ResourceManager(ResourceManager.class.getName(), "", 64, 600000L);
		return manager;
	}

	public static String getString(Class<?> clazz, String key) {
		try {
			return get().getString(clazz, key);
		} catch (MissingResourceException e) {
			// A missing text shows its own key, so the dialog still has a label.
			return key;
		}
	}

	public static Icon getIcon(String path) {
		ImageIcon icon = get().getImageByRelativePath(path);
		// A path that gives no image gets the blank placeholder icon instead of null.
		return icon != null ? icon : IconLoader.getIcon(null);
	}
}
