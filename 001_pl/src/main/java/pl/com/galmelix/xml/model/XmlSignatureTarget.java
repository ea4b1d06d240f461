package pl.com.galmelix.xml.model;

/**
 * The signature a signature reference points at.
 */
public class XmlSignatureTarget extends ModelNode {

	public XmlSignatureTarget() {
		super("Target");
	}

	/**
	 * The Id attribute as stored; it is not checked against any signature.
	 */
	public String getId() {
		return attribute("Id");
	}
}
