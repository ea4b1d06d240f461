/*
 * Carries a table's width and height through its superclass, plus a border width and five colour
 * settings that plain getters return as stored. Only the three-argument constructor sets the
 * border: it runs the two-argument constructor first and then overwrites the 0 default.
 */
package pl.com.galmelix.util.html;

/**
 * Size, border and row colours of a &lt;table&gt;. The border defaults to 0; null values leave
 * their attributes out.
 */
public class HTMLTableAttributes extends HTMLSizeAttributes {

	private static final long serialVersionUID = 5830165529012368440L;

	private int border = 0;
	private String borderColor = null;
	private String bgColor = null;
	private String bgColorFirstRow = null;
	private String bgColorEvenRow = null;
	private String bgColorOddRow = null;

	public HTMLTableAttributes() {
		// The cast picks the superclass constructor that takes a single String.
		super((String) null);
	}

	public HTMLTableAttributes(String width, String height) {
		super(width, height);
	}

	public HTMLTableAttributes(int border, String width, String height) {
		this(width, height);
		this.border = border;
	}

	public int getBorder() {
		return this.border;
	}

	public String getBorderColor() {
		return this.borderColor;
	}

	public String getBgColor() {
		return this.bgColor;
	}

	public String getBgColorFirstRow() {
		return this.bgColorFirstRow;
	}

	public String getBgColorEvenRow() {
		return this.bgColorEvenRow;
	}

	public String getBgColorOddRow() {
		return this.bgColorOddRow;
	}
}
