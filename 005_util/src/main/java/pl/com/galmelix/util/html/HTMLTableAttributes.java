package pl.com.galmelix.util.html;

import java.io.Serializable;

/**
 * Attributes of a &lt;table&gt; and the background colours of its rows. The border defaults to
 * 0; null values leave their attributes out.
 */
public class HTMLTableAttributes implements Serializable {

	private static final long serialVersionUID = 5830165529012368440L;

	private int border = 0;
	private String width = null;
	private String height = null;
	private String borderColor = null;
	private String bgColor = null;
	private String bgColorFirstRow = null;
	private String bgColorEvenRow = null;
	private String bgColorOddRow = null;

	public HTMLTableAttributes() {
	}

	public HTMLTableAttributes(String width, String height) {
		this.width = width;
		this.height = height;
	}

	public HTMLTableAttributes(int border, String width, String height) {
		this(width, height);
		this.border = border;
	}

	public int getBorder() {
		return this.border;
	}

	public String getWidth() {
		return this.width;
	}

	public String getHeight() {
		return this.height;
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
