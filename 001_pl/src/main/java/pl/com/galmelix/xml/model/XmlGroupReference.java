package pl.com.galmelix.xml.model;

/**
 * A document of a signature group.
 */
public class XmlGroupReference extends ModelNode {

	/**
	 * The tag is GroupReference; its document is a DocumentInfo child.
	 */
	public XmlGroupReference() {
		super("GroupReference");
	}

	public XmlDocumentInfo getDocumentInfo() {
		return child(XmlDocumentInfo.class);
	}
}
