/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which no package registry serves:
 * only the members XmlBrowser calls.
 */
package chrriis.dj.nativeswing;

/** An option given to a native component when it is created. */
public class NSOption {

	private final String name;

	public NSOption(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
