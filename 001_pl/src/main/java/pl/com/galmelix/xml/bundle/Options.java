/*
 * Reads bundle options from a node, keeping it so its local name is reused when writing.
 */
package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The options of a bundle.
 */
public class Options extends BundlePart {

	public static Options parse(Node node) throws XmlException {
		return read(new Options(), node);
	}
}
