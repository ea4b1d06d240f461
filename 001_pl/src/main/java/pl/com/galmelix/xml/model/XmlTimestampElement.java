package pl.com.galmelix.xml.model;

/**
 * The time-stamp of a signature.
 */
public class XmlTimestampElement extends ModelNode {

	public XmlTimestampElement() {
		super("Timestamp");
	}

	/**
	 * The Id is kept as an attribute.
	 */
	public void setId(String value) {
		attribute("Id", value);
	}
}
