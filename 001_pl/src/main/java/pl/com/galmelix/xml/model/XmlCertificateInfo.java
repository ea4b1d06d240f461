package pl.com.galmelix.xml.model;

/**
 * The output of a signature part; also the key information of signature properties and certificate information of list entries.
 */
public class XmlCertificateInfo extends XmlDataSource {

	/**
	 * The tag is Output, shared by all the uses named above.
	 */
	public XmlCertificateInfo() {
		super("Output");
	}
}
