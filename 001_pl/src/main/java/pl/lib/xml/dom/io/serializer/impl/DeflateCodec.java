package pl.lib.xml.dom.io.serializer.impl;

/**
 * Canonical XML 1.1, comments left out.
 */
public class DeflateCodec extends NodeSerializer {

	public DeflateCodec() {
		// Not the exclusive URI, so any inclusive prefixes are ignored.
		super("http://www.w3.org/2006/12/xml-c14n11");
	}
}
