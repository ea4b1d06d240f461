package pl.com.galmelix.util.html;

import pl.com.galmelix.util.xml.XMLBuilder;

/**
 * One attribute of an HTMLSimpleTag, written as name="value" with the name in lower case.
 */
public class HTMLSimpleAttr implements HTMLSimpleElement {

	/**
	 * Only these names can be written, so an attribute name never needs escaping.
	 */
	public static enum AttrName {BGCOLOR,BORDER,CELLPADDING,CELLSPACING,CLASS,WIDTH};

	private AttrName attrName = null;
	private String attrValue = null;

	public HTMLSimpleAttr(AttrName attrName, String attrValue) {
		this.attrName = attrName;
		this.attrValue = attrValue;
	}

	public String getName() {
		return this.attrName.toString().toLowerCase();
	}

	public void toStringBuilder(final StringBuilder sb) {
		// The value goes through XMLBuilder.encodeXML and the name does not. CELLPADDING is
		// written as cellpadding="…".
		sb.append(getName()).append("=\"").append(XMLBuilder.encodeXML(this.attrValue)).append('"');
	}
}
