package pl.com.galmelix.xml.base;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * Base of the simple elements holding one text: a value, content or text (whichever the element
 * sets), written as {@code <prefix:name>text</prefix:name>} and read back from its node.
 */
public class CipherBase extends XmlNodeHolder {

	/**
	 * When several of the three fields are set, toBase64 decides which one is written.
	 */
	protected String content;
	protected String value;
	protected String text;
	/** Text written before the content by elements that carry it. */
	protected String prefix;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The text the element holds: the Base64 form of elements that carry binary data. */
	public String toBase64() {
		// value wins over content, and content over text. When all three are null, the element is
		// written empty.
		return value != null ? value : content != null ? content : text;
	}

	/** Keeps the node the element was read from. */
	public void load(Node node) {
		// Only the node is kept; no text is read from it into content, value or text.
		setNode(node);
	}

	/** Same as {@link #load(Node)}. */
	public void readNode(Node node) {
		load(node);
	}

	/** The text of a text node, empty when there is none. */
	public static String readText(Node node) {
		// A null node and a null value both give "", so callers never get null.
		return node == null || node.getNodeValue() == null ? "" : node.getNodeValue();
	}

	/** The element under the name of the node it was read from. */
	public byte[] toBytes(String prefix, String encoding) {
		// The name comes only from the node, so an element built in code must use serialize with
		// an explicit name.
		if (node == null) throw new IllegalStateException("element name unknown: not read from a node");
		return serialize(MarkupBuilder.localNameOf(node), prefix, encoding);
	}

	/** Writes the element with the given name and namespace prefix, in the given encoding. */
	public byte[] serialize(String name, String prefix, String encoding) {
		String held = toBase64();
		String qualified = MarkupBuilder.qualify(prefix, name);
		MarkupBuilder b = new MarkupBuilder().start(qualified);
		// With no held text, the start and end tags have nothing between them.
		if (held != null) b.text(held);
		return b.end(qualified).toBytes(encoding);
	}

	/** Same as {@link #serialize(String, String, String)}. */
	public byte[] encode(String name, String prefix, String encoding) {
		return serialize(name, prefix, encoding);
	}

	/** Same as {@link #serialize(String, String, String)}. */
	public byte[] encodeValue(String name, String prefix, String encoding) {
		return serialize(name, prefix, encoding);
	}

	/** Same as {@link #serialize(String, String, String)}. */
	public byte[] toElementBytes(String name, String prefix, String encoding) {
		return serialize(name, prefix, encoding);
	}

	/** Same as {@link #serialize(String, String, String)}. */
	public byte[] encryptElement(String name, String prefix, String encoding) {
		return serialize(name, prefix, encoding);
	}

	/** Same as {@link #serialize(String, String, String)}. */
	public byte[] encryptWith(String name, String prefix, String encoding) {
		return serialize(name, prefix, encoding);
	}

	/**
	 * The reading mode set for the whole program by the system property {@code galmelix.xml.mode};
	 * when set, elements are read without their values.
	 */
	public static final class Environment {

		/**
		 * Read once when the class loads, so changing the property later has no effect.
		 */
		private static final String MODE = System.getProperty("galmelix.xml.mode");

		private Environment() {
		}

		public static String getMode() {
			return MODE;
		}

		/** Same as {@link #getMode()}. */
		public static String getValue() {
			return MODE;
		}

		/** Same as {@link #getMode()}. */
		public static String getState() {
			return MODE;
		}
	}
}
