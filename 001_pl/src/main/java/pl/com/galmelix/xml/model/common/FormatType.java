package pl.com.galmelix.xml.model.common;

import pl.com.galmelix.xml.model.TextNode;

/**
 * The format of a document node.
 */
public class FormatType extends TextNode {

	/**
	 * The tag is DocumentFormat, distinct from the Format tag of XmlSignatureFormat.
	 */
	public FormatType() {
		super("DocumentFormat");
	}
}
