package pl.com.galmelix.xml.element2;

/**
 * Mode the bundles are read and written in: none (null) from the start, which takes all their parts.
 */
final class Environment {

	private static String flag;

	private Environment() {
	}

	static String getFlag() {
		return flag;
	}
}
