package pl.com.galmelix.xml.dsig;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * An element described by its Algorithm attribute (DigestMethod and the like).
 */
public class AttributeReader extends XmlNodeHolder {

	protected static final String ALGORITHM = "Algorithm";

	private String algorithm;

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * Keeps the node. A missing Algorithm attribute leaves the algorithm null.
	 */
	public static AttributeReader parse(Node node) {
		AttributeReader reader = new AttributeReader();
		reader.read(node);
		return reader;
	}

	protected void read(Node node) {
		setNode(node);
		setAlgorithm(MarkupBuilder.attributeOf(node, ALGORITHM));
	}

	/** The element under the given name and prefix, in the given encoding. */
	public byte[] readBytes(String name, String prefix, String encoding) {
		MarkupBuilder b = new MarkupBuilder();
		write(b, MarkupBuilder.qualify(prefix, name));
		return b.toBytes(encoding);
	}

	void write(MarkupBuilder b, String qualifiedName) {
		// A null algorithm writes the element with no Algorithm attribute, and it is always
		// self-closed because it has no content.
		b.start(qualifiedName).attribute(ALGORITHM, algorithm).end(qualifiedName);
	}
}
