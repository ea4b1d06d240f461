package pl.dorroria.transform;

import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * Registry of the node holders the transforms run for. While it is present (it is from the start)
 * the transforms pass on their settings and output stream.
 */
final class NodeHolders {

	/**
	 * Starts as an empty array, never null. all returns this same array, not a copy.
	 */
	private static XmlNodeHolder[] holders = new XmlNodeHolder[0];

	private NodeHolders() {
	}

	static XmlNodeHolder[] all() {
		return holders;
	}
}
