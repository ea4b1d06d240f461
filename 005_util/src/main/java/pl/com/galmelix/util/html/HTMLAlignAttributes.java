package pl.com.galmelix.util.html;

import java.io.Serializable;

/**
 * align and valign of a table cell; a null value leaves its attribute out.
 */
public class HTMLAlignAttributes implements Serializable {

	/**
	 * Fixed so the serialized form stays compatible between builds.
	 */
	private static final long serialVersionUID = -2750874183416950628L;

	/**
	 * Values are stored as given and not checked against HTML values.
	 */
	private String align = null;
	private String valign = null;

	public HTMLAlignAttributes(String align, String valign) {
		this.align = align;
		this.valign = valign;
	}

	public String getAlign() {
		return this.align;
	}

	public String getValign() {
		return this.valign;
	}
}
