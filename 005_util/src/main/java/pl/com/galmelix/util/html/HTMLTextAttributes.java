/*
 * Adds bold and italic flags, both false unless set, to the font colour and size inherited from
 * HTMLFontAttributes. HTMLBuilder.addText and addHTMLText read all four: a colour or size opens a
 * font tag, then bold adds b and italic adds i inside it. Constructors hand colour and size to the
 * parent and set the flags here; the int size forms go to the parent's int constructor.
 */
package pl.com.galmelix.util.html;

import java.io.Serializable;

public class HTMLTextAttributes extends HTMLFontAttributes implements Serializable, HTMLColor {
 
	private static final long serialVersionUID = -4451000485957563847L;

	private boolean bold = false;

	private boolean italic = false;
	
	public HTMLTextAttributes(String color) {
		super(color);
	}

	public HTMLTextAttributes(String color, String size) {
		super(color, size);
	}

	public HTMLTextAttributes(String color, int size) {
		super(color, size);
	}
	
	public HTMLTextAttributes(boolean bold) {
		this.bold = bold;
	}

	public HTMLTextAttributes(boolean bold, boolean italic) {
		this.bold = bold;
		this.italic = italic;
	}
	
	public HTMLTextAttributes(String color, boolean bold, boolean italic) {
		super(color);
		this.bold = bold;
		this.italic = italic;
	}

	public HTMLTextAttributes(String color, String size, boolean bold, boolean italic) {
		super(color, size);
		this.bold = bold;
		this.italic = italic;
	}

	public HTMLTextAttributes(String color, int size, boolean bold, boolean italic) {
		super(color, size);
		this.bold = bold;
		this.italic = italic;
	}

	public boolean isBold() {
		return this.bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}
	
	public boolean isItalic() {
		return this.italic;
	}
	
	public void setItalic(boolean italic) {
		this.italic = italic;
	}
}
