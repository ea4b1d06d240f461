/*
 * A SignatureRequest element linking an input document, an output reference and a result as typed
 * children; of these, only the result can be read back.
 */
package pl.com.galmelix.xml.model;

/**
 * One document to sign and where the result goes.
 */
public class XmlSignatureRequest extends ModelNode {

	public XmlSignatureRequest() {
		super("SignatureRequest");
	}

	public void setInput(XmlDocumentInfo value) {
		child(XmlDocumentInfo.class, value);
	}

	public void setOutput(XmlDataObjectReference value) {
		child(XmlDataObjectReference.class, value);
	}

	/**
	 * XmlSignatureResult extends SignatureInfoPart, so the result carries a status and details
	 * under the Result tag.
	 */
	public void setResult(XmlSignatureResult value) {
		child(XmlSignatureResult.class, value);
	}

	public XmlSignatureResult getResult() {
		return child(XmlSignatureResult.class);
	}
}
