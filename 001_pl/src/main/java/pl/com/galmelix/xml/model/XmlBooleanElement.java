/*
 * An Option element whose text holds a boolean, written as "true" or "false" by Boolean.toString.
 */
package pl.com.galmelix.xml.model;

/**
 * A yes/no option.
 */
public class XmlBooleanElement extends ModelNode {

	public XmlBooleanElement() {
		super("Option");
	}

	public XmlBooleanElement(boolean value) {
		this();
		text(Boolean.toString(value));
	}
}
