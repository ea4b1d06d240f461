package pl.com.galmelix.xml.model;

/**
 * One certificate, base64 encoded in its data.
 */
public class XmlCertificateEntry extends ModelNode {

	/**
	 * The tag is CertificateEntry; the certificate is held in its Data child.
	 */
	public XmlCertificateEntry() {
		super("CertificateEntry");
	}

	public void setData(XmlBinaryData value) {
		child(XmlBinaryData.class, value);
	}
}
