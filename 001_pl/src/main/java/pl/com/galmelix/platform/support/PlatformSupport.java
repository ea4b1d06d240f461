package pl.com.galmelix.platform.support;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;

/**
 * What the desktop platform offers.
 */
public class PlatformSupport {

	/** @return true when files can be opened with the system's own programs */
	public static boolean isAvailable() {
		// Short-circuit order matters: getDesktop is reached only when not headless and a desktop
		// is supported, since it throws otherwise.
		return !GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
	}
}
