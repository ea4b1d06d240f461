/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which no package registry serves:
 * only the members XmlBrowser calls.
 */
package chrriis.dj.nativeswing;

/** A system property of Native Swing. */
public class NSSystemProperty {

	/** How the application is deployed, e.g. "webstart". */
	public static final NSSystemProperty DEPLOYMENT_TYPE = new NSSystemProperty("nativeswing.deployment.type");

	private final String name;

	private NSSystemProperty(String name) {
		this.name = name;
	}

	public String get() {
		return System.getProperty(name);
	}
}
