/*
 * Reads a bundle summary from a node, decoding its text and keeping the node for writing.
 */
package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The summary of a bundle.
 */
public class Summary extends BundlePart {

	public static Summary parse(Node node) throws XmlException {
		return read(new Summary(), node);
	}
}
