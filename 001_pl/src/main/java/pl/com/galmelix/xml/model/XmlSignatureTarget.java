package pl.com.galmelix.xml.model;

/**
 * The signature a signature reference points at.
 */
public class XmlSignatureTarget extends ModelNode {

	public XmlSignatureTarget() {
		super("Target");
	}

	public void setId(String value) {
		attribute("Id", value);
	}

	public String getId() {
		return attribute("Id");
	}
}
