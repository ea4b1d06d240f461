package pl.com.galmelix.xml.model;

/**
 * Asks for the certificates of a signature, returned in the data.
 */
public class OpenCertificateParams extends ModelNode {

	/**
	 * The tag is CertificateParams, not the class name; tags decide what is read back.
	 */
	public OpenCertificateParams() {
		super("CertificateParams");
	}

	public void setData(XmlBinaryData value) {
		child(XmlBinaryData.class, value);
	}
}
