/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which no package registry serves:
 * only the members XmlBrowser calls. There is no native side: opening and closing only
 * tell the listeners.
 */
package chrriis.dj.nativeswing.swtimpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The link to the native side of the components. */
public class NativeInterface {

	private static final List<NativeInterfaceListener> listeners = new CopyOnWriteArrayList<NativeInterfaceListener>();
	private static boolean open;

	private NativeInterface() {
	}

	public static void addNativeInterfaceListener(NativeInterfaceListener listener) {
		listeners.add(listener);
	}

	/**
	 * Only notifies listeners here; unlike the library, no native side starts.
	 */
	public static synchronized void open() {
		if (open)
			return;
		open = true;
		for (NativeInterfaceListener listener : listeners) {
			listener.nativeInterfaceInitialized();
			listener.nativeInterfaceOpened();
		}
	}

	public static synchronized void close() {
		if (!open)
			return;
		open = false;
		for (NativeInterfaceListener listener : listeners)
			listener.nativeInterfaceClosed();
	}
}
