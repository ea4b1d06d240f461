/*
 * Builds an HTML fragment by driving an XMLBuilder through paired open and close calls, so callers
 * must close tags in the reverse order of opening. The text helpers wrap content in font, b and i
 * tags chosen from an HTMLTextAttributes. Each openTABLE pushes a TableInfo onto tableInfoList and
 * each closeTABLE pops one; openTR reads the innermost entry to pick striped row colours. toString
 * returns the builder's XML text as is, while toHTMLString wraps it in html tags and applies the
 * SPECIAL_CHARACTERS replacements.
 */
package pl.com.galmelix.util.html;

import java.util.ArrayList;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.xml.XMLBuilder;

/**
 * Pomocniczy generator kodu HTML. 
 */

public class HTMLBuilder {
	/**
	 * Each pair maps an escaped form to its raw form; toHTMLString replaces them in order, so the
	 * "&amp;nbsp;" produced by escaping text becomes a real "&nbsp;" again.
	 */
	private static final String[][] SPECIAL_CHARACTERS = new String[][] {
		{"&amp;nbsp;",  "&nbsp;"}
	};

	/**
	 * Receives all markup; every add, open and close method writes into it in call order.
	 */
	private XMLBuilder builder = new XMLBuilder();
	
	/**
	 * Stack of open tables, innermost last; each entry carries that table's attributes and its own
	 * row counter, so nested tables stripe independently.
	 */
	private ArrayList<TableInfo> tableInfoList = new ArrayList<TableInfo>();

	public int length() {
		return this.builder.length();
	}

	public String toString() {
		return this.builder.toXMLString(); 
	}
	
	/**
	 * The html wrapper exists only in the returned string: it is inserted into the buffer, copied
	 * out, then deleted again.
	 */
	public String toHTMLString() {
		String result = null;
		StringBuffer buffer = this.builder.getBuffer();
		
		buffer.insert(0, "<html>");
		buffer.append("</html>");
		result = buffer.toString();

		// Replacements run on the copied string in array order, so the buffer itself keeps the
		// escaped forms.
		for (int i=0; i<SPECIAL_CHARACTERS.length; i++) {
			result = StringUtil.replace(result, SPECIAL_CHARACTERS[i][0], SPECIAL_CHARACTERS[i][1]);
		}

		// kasujemy <html> i </html>
		buffer.delete(0, 6);
		// Removes the 6 characters of <html> from the front and the 7 of </html> from the end,
		// undoing the insert and append above so a second call starts from the same buffer text.
		buffer.delete(buffer.length()-7, buffer.length());		
		
		return result;
	}

	/**
	 * Do³¹cza tekst do aktualnie budowanego elementu
	 * @param text	tekst do do³¹czenia
	 */
	public void addText(String text) {
		this.addText(text, null);
	}	
	
	/**
	 * Do³¹cza tekst do aktualnie budowanego elementu.
	 * @param text	tekst do do³¹czenia
	 * @param attr	atrybuty tworzenia tekstu w tagach &lt;b&gt; i &lt;i&gt;
	 */
	public void addText(String text, HTMLTextAttributes attr) {
		// Font opens only when a colour or size is set, then b, then i; the closing block below
		// mirrors this as i, b, font so the tags nest properly. With attr null only the text is
		// added.
		if (attr != null) {
			if (attr.getColor() != null || attr.getSize() != null) {
				this.openFONT(attr);
			}
	
			if (attr.isBold()) {
				this.builder.openTag("b");
			}
			
			if (attr.isItalic()) {
				this.builder.openTag("i");
			}
		}
		
		// Content goes through addString here, whereas addHTMLText passes its input to
		// addXMLString.
		this.builder.addString(text);
		
		if (attr != null) {
			if (attr.isItalic()) {
				this.builder.closeTag("i");
			}
			
			if (attr.isBold()) {
				this.builder.closeTag("b");
			}

			if (attr.getColor() != null || attr.getSize() != null) {
				this.closeFONT();
			}
		}		
	}
	
	/**
	 * Do³¹cza tekst w formacie HTML do aktualnie budowanego elementu
	 * @param htmlText		tekst HTML do do³¹czenia
	 */
	public void addHTMLText(String htmlText) {
		this.addHTMLText(htmlText, null);
	}	
	
	/**
	 * Do³¹cza tekst w formacie HTML do aktualnie budowanego elementu.
	 * @param htmlText		tekst HTML do do³¹czenia
	 * @param attr	atrybuty tworzenia tekstu w tagach &lt;b&gt; i &lt;i&gt;
	 */
	public void addHTMLText(String htmlText, HTMLTextAttributes attr) {
		// Same wrapping as addText; only the call that adds the content differs.
		if (attr != null) {
			if (attr.getColor() != null || attr.getSize() != null) {
				this.openFONT(attr);
			}
	
			if (attr.isBold()) {
				this.builder.openTag("b");
			}
			
			if (attr.isItalic()) {
				this.builder.openTag("i");
			}
		}
		
		this.builder.addXMLString(htmlText);
		
		if (attr != null) {
			if (attr.isItalic()) {
				this.builder.closeTag("i");
			}
			
			if (attr.isBold()) {
				this.builder.closeTag("b");
			}

			if (attr.getColor() != null || attr.getSize() != null) {
				this.closeFONT();
			}
		}		
	}	
	
	/**
	 * Dodaje <br/> do aktualnie zbudowanego elementu.
	 */
	public void addBR() {
		this.builder.openTag("br");
	}

	/**
	 * Dodaje okre¶lon± liczbê <br/> do aktualnie zbudowanego elementu.
	 * @param count		iloæ <br/>
	 */
	public void addBR(int count) {
		// A count of zero or less adds nothing.
		for (int i=0; i<count; i++) {
			this.addBR();
		}
	}

	/**
	 * Dodaje <hr> do aktualnie zbudowanego elementu.
	 */
	public void addHR() {
		this.builder.openTag("hr");
	}
	
	/**
	 * Otwiera tag &lt;table...&gt;. Tworzy obiekt przechowuj±cy atrybuty tabeli.
	 */
	public void openTABLE() {
		// Default attributes are stored for row striping, but no attributes are written on the tag
		// itself.
		this.tableInfoList.add(new TableInfo(new HTMLTableAttributes()));
		this.builder.openTag("table");
	}
	
	/**
	 * Otwiera tag &lt;table...&gt;
	 * @param attr	atrybuty tabeli
	 */
	public void openTABLE(HTMLTableAttributes attr) {
		// A null attr is replaced with defaults because TableInfo rejects null.
		if (attr == null) {
			attr = new HTMLTableAttributes();
		}
		
		this.tableInfoList.add(new TableInfo(attr));
		
		this.builder.startOpenTag("table");

		// A negative border is left out; zero is still written.
		if (attr.getBorder() >= 0) {
			this.builder.addAttribute("border", attr.getBorder());
		}

		if (attr.getBorderColor() != null) {
			this.builder.addAttribute("bordercolor", attr.getBorderColor());
		}

		if (attr.getBgColor() != null) {
			this.builder.addAttribute("bgcolor", attr.getBgColor());
		}
		
		if (attr.getWidth() != null) {
			this.builder.addAttribute("width", attr.getWidth());
		}

		if (attr.getHeight() != null) {
			this.builder.addAttribute("height", attr.getHeight());
		}
		
		this.builder.endOpenTag();
	}
	
	public void closeTABLE() {
		// Pops the innermost table's info; with no open table the list is left as is, but the
		// closing tag is still written.
		if (this.tableInfoList.size() > 0) {
			this.tableInfoList.remove(this.tableInfoList.size()-1);
		}
		
		this.builder.closeTag("table");
	}
	
	public void openTR() {
		this.openTR((String) null);
	}
	
	public void openTR(final String bgcolor) {
		// getRowIndex advances the counter even when an explicit colour is passed, so striping
		// stays in step with the real row count.
		TableInfo tableInfo = this.getTableInfo();
		String color = bgcolor;
		
		if (tableInfo != null) {
			int idx = tableInfo.getRowIndex();
			
			// With no colour given, row 0 takes the first-row colour if one is set; otherwise odd
			// 0-based indexes take the even-row colour and the rest the odd-row colour. Example:
			// idx 0 with no first-row colour gives (0+1)%2 = 1, so the odd-row colour; idx 1 gives
			// 0, so the even-row colour.
			if (color == null) {
				if (tableInfo.getAttr().getBgColorFirstRow() != null && idx == 0) {
					color = tableInfo.getAttr().getBgColorFirstRow();
				} else if ((idx+1) % 2 == 0) {
					color = tableInfo.getAttr().getBgColorEvenRow();
				} else {
					color = tableInfo.getAttr().getBgColorOddRow();
				}
			}
		}
		
		// Outside any table the colour is just the argument, which may be null.
		this.builder.startOpenTag("tr");
		this.builder.addAttribute("bgcolor", color);
		this.builder.endOpenTag();		
	}

	
	public void closeTR() {
		this.builder.closeTag("tr");
	}
	
	public void openTD() {
		this.builder.openTag("td");
	}
	
	public void openTD(final String bgcolor) {
		this.builder.startOpenTag("td");
		this.builder.addAttribute("bgcolor", bgcolor);
		this.builder.endOpenTag();		
	}
	
	public void openTD(final int colspan) {
		this.builder.startOpenTag("td");
		this.builder.addAttribute("colspan", colspan);
		this.builder.endOpenTag();		
	}
	
	/**
	 * Each attribute is written only when its value is non-null, so any of the three arguments may
	 * be null.
	 */
	public void openTD(HTMLSizeAttributes sizeAttr, HTMLAlignAttributes alignAttr, final String bgcolor) {
		this.builder.startOpenTag("td");

		if (sizeAttr != null) {
			if (sizeAttr.getWidth() != null) {
				this.builder.addAttribute("width", sizeAttr.getWidth());
			}
				
			if (sizeAttr.getHeight() != null) {
				this.builder.addAttribute("height", sizeAttr.getHeight());
			}
		}
		
		if (alignAttr != null) {
			if (alignAttr.getAlign() != null) {
				this.builder.addAttribute("align", alignAttr.getAlign());
			}
			
			if (alignAttr.getValign() != null) {
				this.builder.addAttribute("valign", alignAttr.getValign());
			}
		}
		
		if (bgcolor != null) {
			this.builder.addAttribute("bgcolor", bgcolor);
		}
		
		this.builder.endOpenTag();
	}
	
	public void openTD(HTMLSizeAttributes sizeAttr, HTMLAlignAttributes alignAttr) {
		this.openTD(sizeAttr, alignAttr, null);
	}
	
	public void openTD(HTMLSizeAttributes sizeAttr) {
		this.openTD(sizeAttr, null);
	}
	
	public void openTD(HTMLAlignAttributes alignAttr) {
		this.openTD(null, alignAttr);
	}
	
	public void closeTD() {
		this.builder.closeTag("td");
	}
	
	public void addTD(String value) {
		// A null value becomes an empty cell.
		if (value != null) {
			this.builder.addTag("td", value);
		} else {
			this.builder.addTag("td", "");
		}
	}
	
	/**
	 * The value goes through addText, so the cell content takes the same path as addText without
	 * text attributes.
	 */
	public void addTD(String value, HTMLSizeAttributes sizeAttr, HTMLAlignAttributes alignAttr) {
		this.openTD(sizeAttr, alignAttr);
		this.addText(value);
		this.closeTD();
	}
	
	public void addTD(String value, HTMLSizeAttributes sizeAttr, HTMLAlignAttributes alignAttr, HTMLTextAttributes textAttr) {
		this.openTD(sizeAttr, alignAttr);
		this.addText(value, textAttr);
		this.closeTD();
	}
	
	public void addTD(String value, HTMLSizeAttributes sizeAttr) {
		this.addTD(value, sizeAttr, null);
	}
	
	public void addTD(String value, HTMLAlignAttributes alignAttr) {
		this.addTD(value, null, alignAttr);
	}
	
	/**
	 * Uses the plain openTD, so no size or alignment attributes are written.
	 */
	public void addTD(String value, HTMLTextAttributes textAttr) {
		this.openTD();
		this.addText(value, textAttr);
		this.closeTD();
	}
	
	public void addNBSP() {
		// Uses addXMLString, the same call as addHTML, rather than addString as addText does.
		this.builder.addXMLString("&nbsp;");
	}

	public void addNBSP(int count) {
		for (int i=0; i<count; i++) {
			this.addNBSP();
		}
	}		
	
	/**
	 * A null attr yields a bare font tag with no attributes.
	 */
	public void openFONT(HTMLFontAttributes attr) {
		this.builder.startOpenTag("font");
		
		if (attr != null) {
			if (attr.getColor() != null) {
				this.builder.addAttribute("color", attr.getColor());
			}
			
			if (attr.getSize() != null) {
				this.builder.addAttribute("size", attr.getSize());
			}
		}
		
		this.builder.endOpenTag();		
	}
	
	public void closeFONT() {
		this.builder.closeTag("font");
	}

	public void addHTML(String html) {
		this.builder.addXMLString(html);
	}
	
	public void openBold() {
		this.builder.openTag("b");
	}
	
	public void closeBold() {
		this.builder.closeTag("b");
	}
	
	public void openItalic() {
		this.builder.openTag("i");
	}
	
	public void closeItalic() {
		this.builder.closeTag("i");
	}	
	
	/**
	 * Returns the innermost open table's info, or null when no table is open.
	 */
	private TableInfo getTableInfo() {
		TableInfo result = null;
		
		if (this.tableInfoList.size() > 0) {
			result = this.tableInfoList.get(this.tableInfoList.size()-1);
		}
		
		return result;
	}
	
	/**
	 * Per-table state: the attributes used for row colours and a row counter.
	 */
	private class TableInfo {
		private HTMLTableAttributes attr = null;
		/**
		 * Starts at -1 so the first getRowIndex call returns 0.
		 */
		private int rowIndex = -1;
		
		public TableInfo(HTMLTableAttributes attr) {
			ParameterValidator.assertNotNull("attr", attr);
			this.attr = attr;
		}

		public HTMLTableAttributes getAttr() {
			return this.attr;
		}

		public int getRowIndex() {
			// Pre-increment: each call advances the counter and returns the new value, so reading
			// it counts one row.
			return ++this.rowIndex;
		}
	}
}
