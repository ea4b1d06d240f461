package pl.com.galmelix.xml.model;

/**
 * The signed information of signed properties.
 */
public class XmlSignedInfo extends XmlDataSource {

	/**
	 * The tag is SignedInfo; it holds data inline or by reference, as other data sources do.
	 */
	public XmlSignedInfo() {
		super("SignedInfo");
	}
}
