package pl.com.galmelix.xml.model;

/**
 * One document to sign: its input, its output and, in a response, the result.
 */
public class XmlSignaturePart extends ModelNode {

	public XmlSignaturePart() {
		super("SignaturePart");
	}

	/**
	 * The version is kept as an attribute, not as a child.
	 */
	public void setVersion(String value) {
		attribute("Version", value);
	}

	public void setInput(XmlCertificate value) {
		child(XmlCertificate.class, value);
	}

	/** The input document. */
	public XmlCertificate getCertificate() {
		return child(XmlCertificate.class);
	}

	/**
	 * Output has the tag Output, shared with other uses of XmlCertificateInfo.
	 */
	public void setOutput(XmlCertificateInfo value) {
		child(XmlCertificateInfo.class, value);
	}

	public void setResult(XmlSignatureResult value) {
		child(XmlSignatureResult.class, value);
	}

	/**
	 * A Result child, present in responses.
	 */
	public XmlSignatureResult getResult() {
		return child(XmlSignatureResult.class);
	}
}
