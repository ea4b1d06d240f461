package pl.com.galmelix.xml.model;

import java.net.URI;

/**
 * A reference to one signature of a document, with its format, attributes and, in a response, result.
 */
public class XmlSignatureRef extends ModelNode {

	public XmlSignatureRef() {
		super("SignatureRef");
	}

	public void setVersion(String value) {
		attribute("Version", value);
	}

	/**
	 * A null URI sets a null attribute; any other URI is stored as its string form.
	 */
	public void setUri(URI value) {
		attribute("URI", value == null ? null : value.toString());
	}

	/**
	 * The Position attribute as stored; it is not parsed as a number.
	 */
	public String getPosition() {
		return attribute("Position");
	}

	public XmlSignatureTarget getTarget() {
		return child(XmlSignatureTarget.class);
	}

	public void setFormat(XmlSignatureFormat value) {
		child(XmlSignatureFormat.class, value);
	}

	public void setAttributes(XmlSignatureAttributes value) {
		child(XmlSignatureAttributes.class, value);
	}

	/** The attributes, which carry the signature's type. */
	public XmlSignatureAttributes getInfo() {
		return child(XmlSignatureAttributes.class);
	}

	public void setCertificateParams(OpenCertificateParams value) {
		child(OpenCertificateParams.class, value);
	}

	/**
	 * The tag is SignatureResult, unlike the Result tag of XmlSignatureRequest.
	 */
	public void setResult(SignatureInfoPart value) {
		child(SignatureInfoPart.class, value);
	}

	public SignatureInfoPart getResult() {
		return child(SignatureInfoPart.class);
	}
}
