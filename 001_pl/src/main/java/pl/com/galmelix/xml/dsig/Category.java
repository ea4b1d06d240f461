package pl.com.galmelix.xml.dsig;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlLeafNode;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * An element holding one text value (DigestValue and the like).
 */
public class Category extends XmlNodeHolder {

	private String value;

	public void setValue(String value) {
		this.value = value;
	}

	public static Category parse(Node node) {
		Category category = new Category();
		category.setNode(node);
		String text = XmlLeafNode.textOf(node);
		// Trims the text, and a missing text becomes "", so after parse the value is never null.
		category.setValue(text == null ? "" : text.trim());
		return category;
	}

	/** The element under the given name and prefix, in the given encoding. */
	public byte[] readBytes(String name, String prefix, String encoding) {
		MarkupBuilder b = new MarkupBuilder();
		write(b, MarkupBuilder.qualify(prefix, name));
		return b.toBytes(encoding);
	}

	void write(MarkupBuilder b, String qualifiedName) {
		// A null value writes an empty element as <name></name>, never self-closed, because
		// text("") closes the start tag.
		b.start(qualifiedName).text(value == null ? "" : value).end(qualifiedName);
	}
}
