/*
 * Holds width and height as strings for table and td size attributes; the int constructors convert
 * with Integer.toString, e.g. 120 becomes "120". The single-argument constructors leave height
 * null, and HTMLBuilder.openTD writes only non-null values.
 */
package pl.com.galmelix.util.html;

import java.io.Serializable;

public class HTMLSizeAttributes implements Serializable {

	private static final long serialVersionUID = 3899557141955314975L;
	
	private String width = null;
	private String height = null;
	
	public HTMLSizeAttributes(String width) {
		this.width = width;
	}

	public HTMLSizeAttributes(String width, String height) {
		this.width = width;
		this.height = height;
	}

	public HTMLSizeAttributes(int width) {
		this.width = Integer.toString(width);
	}

	public HTMLSizeAttributes(int width, int height) {
		this.width = Integer.toString(width);
		this.height = Integer.toString(height);
	}
	
	public String getHeight() {
		return this.height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWidth() {
		return this.width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
}
