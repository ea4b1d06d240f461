package pl.com.galmelix.crypto.library.gui.icons;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the images of the dialogs from the class path, a name without a leading slash
 * beside this class; an image that is not there is shown as a blank placeholder.
 */
public class IconLoader {

	static final String PLACEHOLDER = "blank.png";

	private static final Map<String, ImageIcon> cache = new HashMap<String, ImageIcon>();

	private IconLoader() {
	}

	public static synchronized Icon getIcon(String name) {
		ImageIcon icon = cache.get(name);
		if (icon == null) {
			URL url = name == null ? null : IconLoader.class.getResource(name);
			icon = new ImageIcon(url != null ? url : IconLoader.class.getResource(PLACEHOLDER));
			cache.put(name, icon);
		}
		return icon;
	}

	public static Image getImage(String name) {
		return ((ImageIcon) getIcon(name)).getImage();
	}
}
