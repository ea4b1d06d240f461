package pl.com.galmelix.xml;

import java.util.UUID;

/**
 * Values written into the documents the library produces.
 */
public final class XmlConstants {

	/** Version of the document format. */
	private static final String VERSION = "1.0";

	private XmlConstants() {
	}

	public static String getVersion() {
		return VERSION;
	}

	/** @return a new identifier for an element's Id attribute (an XML name: it starts with a letter) */
	public static String generateId() {
		// Each call gives a new value. The prefix is needed because a bare UUID can begin with a
		// digit.
		return "id-" + UUID.randomUUID();
	}
}
