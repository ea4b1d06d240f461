package pl.com.galmelix.xml.model;

/**
 * An element holding one text value.
 */
public abstract class TextNode extends ModelNode {

	protected TextNode(String tag) {
		super(tag);
	}

	/**
	 * Sets the text while the node is built, so it is never left empty.
	 */
	protected TextNode(String tag, String value) {
		super(tag);
		setValue(value);
	}

	public String getValue() {
		return text();
	}

	public void setValue(String value) {
		text(value);
	}

	/** The value, for elements that name a type or a format. */
	public String getName() {
		// Returns the same text as getValue.
		return text();
	}
}
