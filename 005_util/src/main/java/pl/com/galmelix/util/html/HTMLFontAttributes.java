package pl.com.galmelix.util.html;

import java.io.Serializable;

/**
 * Colour and size of a &lt;font&gt; tag; a null value leaves its attribute out.
 */
public class HTMLFontAttributes implements Serializable {

	private static final long serialVersionUID = 6024371538519304271L;

	private String color = null;
	private String size = null;

	/**
	 * Both values null: the tag gets neither attribute.
	 */
	public HTMLFontAttributes() {
	}

	public HTMLFontAttributes(String color) {
		this.color = color;
	}

	public HTMLFontAttributes(String color, String size) {
		this.color = color;
		this.size = size;
	}

	public HTMLFontAttributes(String color, int size) {
		// The number is kept as decimal text, e.g. 3 gives "3" and -1 gives "-1".
		this(color, Integer.toString(size));
	}

	public String getColor() {
		return this.color;
	}

	public String getSize() {
		return this.size;
	}
}
