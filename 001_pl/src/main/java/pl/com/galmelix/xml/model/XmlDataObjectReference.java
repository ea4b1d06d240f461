package pl.com.galmelix.xml.model;

/**
 * Where the result of a signature request goes.
 */
public class XmlDataObjectReference extends XmlDataSource {

	public XmlDataObjectReference() {
		// The tag is OutputReference: this marks where a result is to be written.
		super("OutputReference");
	}
}
