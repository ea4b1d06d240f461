package pl.com.galmelix.xml.model;

/**
 * The input document of a signature request, or the target of an envelope item.
 */
public class XmlDocumentInfo extends XmlDataSource {

	public XmlDocumentInfo() {
		// The tag is DocumentInfo, used both for request input and for envelope targets.
		super("DocumentInfo");
	}
}
