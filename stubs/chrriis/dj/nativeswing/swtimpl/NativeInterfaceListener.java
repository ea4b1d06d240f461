/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which no package registry serves:
 * only the members XmlBrowser calls.
 */
package chrriis.dj.nativeswing.swtimpl;

/** Told when the native interface opens and closes. */
public interface NativeInterfaceListener {

	void nativeInterfaceInitialized();

	void nativeInterfaceOpened();

	void nativeInterfaceClosed();
}
