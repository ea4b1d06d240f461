package pl.com.galmelix.xml.model;

import java.net.URI;

import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.core.MarkupBuilder;
import pl.com.galmelix.xml.dsig.AttributeReader;
import pl.com.galmelix.xml.dsig.Category;

/**
 * Base of the linked elements: a URI, raw content, an attribute-described child and a text child,
 * read to a given recursion depth.
 */
public abstract class ElementBase extends XmlNodeHolder {

	protected URI uri;
	protected String content;
	protected AttributeReader attributeReader;
	protected Category category;
	protected int recursion;

	public void setUri(URI uri) {
		this.uri = uri;
	}

	public void setAttributeReader(AttributeReader attributeReader) {
		this.attributeReader = attributeReader;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setRecursion(int recursion) {
		this.recursion = recursion;
	}

	/** The element as XML under the given prefix, in the given encoding. */
	public abstract byte[] readBytes(String prefix, String namespace, String encoding);

	/** Writes the element with the given prefix and name: the URI, the content and both children. */
	protected byte[] toBytes(String prefix, String name, String namespace, String encoding) {
		String qualified = MarkupBuilder.qualify(prefix, name);
		MarkupBuilder b = new MarkupBuilder().start(qualified);
		// The ASCII form percent-encodes non-ASCII characters, so the href stays ASCII.
		if (uri != null) b.attribute("href", uri.toASCIIString());
		// Content goes in as raw markup, not as escaped text.
		b.raw(content);
		// Children are written in a fixed order: attribute child, then category. Each keeps the
		// local name of its source node, or the fallback name when it was built in code.
		if (attributeReader != null) b.raw(attributeReader.readBytes(nameOf(attributeReader, "Attribute"), prefix, encoding), encoding);
		if (category != null) b.raw(category.readBytes(nameOf(category, "Category"), prefix, encoding), encoding);
		return b.end(qualified).toBytes(encoding);
	}

	private static String nameOf(XmlNodeHolder child, String fallback) {
		// A child built in code has no node, so it gets the fallback name.
		return child.getNode() == null ? fallback : MarkupBuilder.localNameOf(child.getNode());
	}
}
