package pl.lib.xml.dom.io.serializer.impl;

/**
 * Exclusive XML canonicalization, comments left out.
 */
public class CdataSerializer extends NodeSerializer {

	public CdataSerializer() {
		// Starts with the exclusive URI, so inclusive prefixes are applied.
		super("http://www.w3.org/2001/10/xml-exc-c14n#");
	}
}
