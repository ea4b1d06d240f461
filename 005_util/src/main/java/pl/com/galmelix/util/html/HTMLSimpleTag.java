/*
 * Models HTML as a tree of tags and text nodes and renders it with one space of indentation per
 * level. Children are attached with addTag or appendText, which set each child's level to its
 * parent's plus one, and setFormattingLevel pushes that level down through subtrees built earlier.
 * Rendering walks the tree depth first: openTag writes a newline, padding, the name and the sorted
 * attributes, children render in insertion order, and closeTag either self-closes an empty tag or
 * writes an indented end tag. Text nodes, marked by _TEXT, write only their text.
 */
package pl.com.galmelix.util.html;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HTMLSimpleTag implements HTMLSimpleElement {
	/**
	 * _TEXT marks text nodes; other constants render as their names in lower case, e.g. H1 becomes
	 * h1.
	 */
	public static enum TagName {_TEXT,A,ABBR,ACRONYM,ADDRESS,APPLET,AREA,ARTICLE,ASIDE,AUDIO,B,BASE,
					BASEFONT,BDI,BDO,BIG,BLOCKQUOTE,BODY,BR,BUTTON,CANVAS,CAPTION,CENTER,CITE,
					CODE,COL,COLGROUP,COMMAND,DATALIST,DD,DEL,DETAILS,DFN,DIALOG,DIR,DIV,DL,DT,
					EM,EMBED,FIELDSET,FIGCAPTION,FIGURE,FONT,FOOTER,FORM,FRAME,FRAMESET,HEAD,
					HEADER,H1,H2,H3,H4,H5,H6,HR,HTML,I,IFRAME,IMG,INPUT,INS,KBD,KEYGEN,LABEL,LEGEND,LI,LINK,
					MAP,MARK,MENU,META,METER,NAV,NOFRAMES,NOSCRIPT,OBJECT,OL,OPTGROUP,OPTION,
					OUTPUT,P,PARAM,PRE,PROGRESS,Q,RP,RT,RUBY,S,SAMP,SCRIPT,SECTION,SELECT,SMALL,
					SOURCE,SPAN,STRIKE,STRONG,STYLE,SUB,SUMMARY,SUP,TABLE,TBODY,TD,TEXTAREA,TFOOT,
					TH,THEAD,TIME,TITLE,TR,TRACK,TT,U,UL,VAR,VIDEO,WBR};
	
	// aktualne formatowanie
	private int formattingLevel = 0;
	/**
	 * Padding of formattingLevel spaces, rebuilt whenever the level changes.
	 */
	private String formattingPadStr = "";
	
	private TagName tagName = null;
	private String tagInnerText = null; // co¶ ala <p>TREŒÆ</p>
	/**
	 * Keyed by attribute name, so attributes print in name order and adding the same name again
	 * replaces the earlier value.
	 */
	private TreeMap<String,HTMLSimpleAttr> attributes = new TreeMap<String, HTMLSimpleAttr>(); // sortuje nazwy
	private List<HTMLSimpleTag> subElements = new ArrayList<HTMLSimpleTag>();
	
	public HTMLSimpleTag(TagName tagName) {
		this.tagName = tagName;
		setFormattingLevel(0);
	}

	// ojblok dla tekstu
	public HTMLSimpleTag(String tagInnerText) {
		this(TagName._TEXT);
		this.tagInnerText = tagInnerText;
	}
	
	public void setFormattingLevel(int formattingLevel) {
		this.formattingLevel = formattingLevel;
		
		this.formattingPadStr = "";
		for (int i=0; i<formattingLevel; i++) {
			this.formattingPadStr = this.formattingPadStr  + ' ';
		}			
		
		// Children are reindented one level deeper, recursively, so a subtree built before being
		// attached ends up with the right padding.
		for (HTMLSimpleTag simpleTag : this.subElements) {
			simpleTag.setFormattingLevel(formattingLevel+1);
		}
	}
	
	public int getFormattingLevel() {
		return this.formattingLevel;
	}
	
	/**
	 * Returns the child rather than this, so chained calls after it act on the new child.
	 */
	public HTMLSimpleTag addTag(HTMLSimpleTag simpleTag) {
		this.subElements.add(simpleTag);
		
		simpleTag.setFormattingLevel(getFormattingLevel()+1);
		
		return simpleTag;
	}
	
	public HTMLSimpleTag addTag(TagName tagName) {
		return addTag(new HTMLSimpleTag(tagName));
	}

	/**
	 * Returns the new text node, not this tag.
	 */
	public HTMLSimpleTag appendText(String text) {
		return addTag(new HTMLSimpleTag(text));
	}
		
	public HTMLSimpleTag addAttribute(HTMLSimpleAttr simpleAttr) {
		this.attributes.put(simpleAttr.getName(), simpleAttr);
		// Returns this tag, so several attributes can be chained.
		return this;
	}
	
	public HTMLSimpleTag addAttribute(HTMLSimpleAttr.AttrName attrName, String attrValue) {
		addAttribute(new HTMLSimpleAttr(attrName, attrValue));
		return this;
	}
	
	protected StringBuilder openTag(final StringBuilder sb) {
		sb.append(String.format("\n%s<%s", this.formattingPadStr, this.tagName.toString().toLowerCase()));		
		joinAttrs(sb);
		
		// '>' is written only when children follow; an empty tag is finished by closeTag with '
		// />'.
		if (!this.subElements.isEmpty()) {
			sb.append(">");
		}	
	
		return sb;
	}
	
	protected StringBuilder joinAttrs(final StringBuilder sb) {
		// atrybuty typu nazwa="wartoœæ"
		for (Map.Entry<String,HTMLSimpleAttr> entry : this.attributes.entrySet()) {
			sb.append(" ");
			entry.getValue().toStringBuilder(sb);
		}
		
		return sb;
	}
	
	/**
	 * Example at level 2: an empty td renders as newline, two spaces, '<td />'; a td with one text
	 * child renders newline, two spaces, '<td>', then the text, then newline, two spaces, '</td>'.
	 */
	protected StringBuilder closeTag(final StringBuilder sb) {
		// obs³uga inline
		sb.append(this.subElements.size() == 0 ? " />" : String.format("\n%s</%s>", this.formattingPadStr, this.tagName.toString().toLowerCase()));

		return sb;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		toStringBuilder(sb);
		
		return sb.toString();
	}
	
	public void toStringBuilder(final StringBuilder sb) {
		
		// Text nodes get no padding or newline; their text is written exactly as given.
		if (this.tagName.equals(TagName._TEXT)) {
			sb.append(this.tagInnerText);
		} else {
			openTag(sb);
			
			// sub elementy
			for (HTMLSimpleTag simpleTag : this.subElements) {
				simpleTag.toStringBuilder(sb);
			}
			
			closeTag(sb);
		}
	}
	
	/**
	 * Demo: a 10-row table where CELLPADDING is added twice but prints once, the second cell is
	 * empty and self-closes, and each row's trailing text node follows its cells.
	 */
	public static void main(String[] args) {
		
		StringBuilder sb = new StringBuilder();
		
		HTMLSimpleTag table = new HTMLSimpleTag(TagName.TABLE);
		table.addAttribute(HTMLSimpleAttr.AttrName.BORDER, "1")
			.addAttribute(HTMLSimpleAttr.AttrName.CELLPADDING, "3")
			.addAttribute(HTMLSimpleAttr.AttrName.CELLPADDING, "3")
			.addAttribute(HTMLSimpleAttr.AttrName.CELLSPACING, "2")
			.addAttribute(HTMLSimpleAttr.AttrName.WIDTH, "100%");
		
		for (int i=0; i<10; i++) {
			HTMLSimpleTag trTag = new HTMLSimpleTag(TagName.TR);
			trTag.addAttribute(HTMLSimpleAttr.AttrName.CLASS, "abc");
			
			// tag z 1 tree¶ci¹
			trTag.addTag(TagName.TD)
			.addAttribute(HTMLSimpleAttr.AttrName.BGCOLOR, "#FFF")
			.addAttribute(HTMLSimpleAttr.AttrName.CLASS, "tdOdd")
			.appendText("NIE TAKA BLADA");
			
			// tag bez tre¶ci
			trTag.addTag(TagName.TD);
			
			// i to samo, ale z \n ojblokiem na koñcu
			trTag.addTag(TagName.TD)
			.addAttribute(HTMLSimpleAttr.AttrName.BGCOLOR, "#AAA");
			trTag.appendText("\nOJOJ");

			// dorzucenie do tabelki
			table.addTag(trTag);
		}
		
		table.toStringBuilder(sb);
		System.out.println(sb);
	}
	
	
}
