/*
 * Reads bundle settings from a node by keeping the node and decoding its text as value.
 */
package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The settings of a bundle.
 */
public class Settings2 extends BundlePart {

	public static Settings2 parse(Node node) throws XmlException {
		return read(new Settings2(), node);
	}
}
