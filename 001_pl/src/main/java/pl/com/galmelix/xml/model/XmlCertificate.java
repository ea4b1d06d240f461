package pl.com.galmelix.xml.model;

/**
 * The input document of a signature part.
 */
public class XmlCertificate extends XmlDataSource {

	/**
	 * The tag is Input: this is a signature part's input document, not a certificate.
	 */
	public XmlCertificate() {
		super("Input");
	}
}
