package pl.com.galmelix.xml.model;

/**
 * The parameters of a transform.
 */
public class ParametersElement extends TextNode {

	/**
	 * The tag is Parameters; the value is kept as plain text.
	 */
	public ParametersElement() {
		super("Parameters");
	}
}
