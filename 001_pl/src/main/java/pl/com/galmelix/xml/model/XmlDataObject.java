package pl.com.galmelix.xml.model;

/**
 * A signed data object of a document entry.
 */
public class XmlDataObject extends XmlDataSource {

	/**
	 * The tag is DataObject; it holds data inline or by reference.
	 */
	public XmlDataObject() {
		super("DataObject");
	}
}
