package pl.com.galmelix.xml.model;

import pl.com.galmelix.xml.signature.XmlEntryNode;
import pl.com.galmelix.xml.signature.XmlSummaryNode;

/**
 * The result of one signature of a document entry: a status and its details.
 */
public class SignatureInfoPart extends ModelNode {

	/**
	 * The tag is SignatureResult. XmlSignatureResult keeps the same status and details under
	 * another tag.
	 */
	public SignatureInfoPart() {
		super("SignatureResult");
	}

	/**
	 * Lets a subclass keep the status and details children under its own tag.
	 */
	protected SignatureInfoPart(String tag) {
		super(tag);
	}

	public void setStatus(XmlEntryNode value) {
		child(XmlEntryNode.class, value);
	}

	public XmlEntryNode getStatus() {
		return child(XmlEntryNode.class);
	}

	public void setDetails(XmlSummaryNode value) {
		child(XmlSummaryNode.class, value);
	}

	public XmlSummaryNode getDetails() {
		return child(XmlSummaryNode.class);
	}
}
