package pl.com.galmelix.xml.model;

/**
 * One entry of a signature list.
 */
public class XmlReferenceEntry extends ModelNode {

	/**
	 * The tag is ReferenceEntry; its certificate information has the tag Output.
	 */
	public XmlReferenceEntry() {
		super("ReferenceEntry");
	}

	public XmlCertificateInfo getCertificateInfo() {
		return child(XmlCertificateInfo.class);
	}
}
