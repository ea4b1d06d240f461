package pl.com.galmelix.xml.model;

/**
 * The source document of an envelope item.
 */
public class XmlDocumentPackage extends XmlDataSource {

	public XmlDocumentPackage() {
		// The tag is DocumentPackage: the source side of an envelope item.
		super("DocumentPackage");
	}
}
