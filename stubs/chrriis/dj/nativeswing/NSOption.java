/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which no package registry serves:
 * only the members XmlBrowser calls.
 */
package chrriis.dj.nativeswing;

/** An option given to a native component when it is created. */
public class NSOption {
}
