package pl.com.galmelix.crypto.library.gui.icons;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the images of the dialogs from the class path, a name without a leading slash
 * beside this class; an image that is not there is shown as a blank placeholder.
 */
public class IconLoader {

	static final String PLACEHOLDER = "blank.png";

	private IconLoader() {
	}

	public static Icon getIcon(String name) {
		// A null name goes straight to the placeholder, because Class.getResource throws on a null
		// name.
		URL url = name == null ? null : IconLoader.class.getResource(name);
		// blank.png has to be present beside this class for the fallback to load.
		return new ImageIcon(url != null ? url : IconLoader.class.getResource(PLACEHOLDER));
	}

	public static Image getImage(String name) {
		// The cast holds because getIcon only ever returns an ImageIcon.
		return ((ImageIcon) getIcon(name)).getImage();
	}
}
