package pl.lib.xml.dom.io.serializer.impl;

/**
 * Canonical XML 1.0, comments left out.
 */
public class AttributeSerializer extends NodeSerializer {

	public AttributeSerializer() {
		// Not the exclusive URI, so any inclusive prefixes are ignored.
		super("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
	}
}
