package pl.com.galmelix.xml.model;

/**
 * The result of one signature part.
 */
public class XmlSignatureResult extends SignatureInfoPart {

	/**
	 * Keeps the status and details of SignatureInfoPart under the tag Result.
	 */
	public XmlSignatureResult() {
		super("Result");
	}
}
