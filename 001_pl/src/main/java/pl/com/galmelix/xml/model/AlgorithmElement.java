package pl.com.galmelix.xml.model;

/**
 * The algorithm of a transform.
 */
public class AlgorithmElement extends TextNode {

	public AlgorithmElement() {
		super("Algorithm");
	}

	public AlgorithmElement(String value) {
		// The algorithm identifier is stored as given text.
		super("Algorithm", value);
	}
}
