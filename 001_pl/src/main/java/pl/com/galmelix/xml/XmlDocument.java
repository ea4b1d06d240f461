package pl.com.galmelix.xml;

/**
 * The writer the document parts are serialized with; see {@link XmlWriter}.
 */
public class XmlDocument extends XmlWriter {

	/**
	 * @param namespace namespace URI to declare on the first element, or "" for none
	 * @param encoding encoding of the bytes written
	 */
	public XmlDocument(String namespace, String encoding) {
		// Adds no behaviour; every writing method is XmlWriter's.
		super(namespace, encoding);
	}
}
