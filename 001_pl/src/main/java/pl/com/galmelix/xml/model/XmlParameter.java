package pl.com.galmelix.xml.model;

/**
 * A parameter of a document node; its value names the information type.
 */
public class XmlParameter extends TextNode {

	/**
	 * The tag is Parameter; getValue and getName both return the information type.
	 */
	public XmlParameter() {
		super("Parameter");
	}
}
