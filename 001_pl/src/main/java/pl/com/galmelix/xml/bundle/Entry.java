/*
 * Builds an entry from a node by keeping the node and decoding its text as the value.
 */
package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * An entry of a bundle.
 */
public class Entry extends BundlePart {

	public static Entry parse(Node node) throws XmlException {
		return read(new Entry(), node);
	}
}
