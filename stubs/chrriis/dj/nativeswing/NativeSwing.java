/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which no package registry serves:
 * only the members XmlBrowser calls.
 */
package chrriis.dj.nativeswing;

/** Set-up of Native Swing; the stand-in needs none. */
public class NativeSwing {

	private NativeSwing() {
	}

	/**
	 * Empty in this stub, whereas the library's initialize sets Swing up for native components.
	 */
	public static void initialize() {
	}
}
