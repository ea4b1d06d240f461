package pl.com.galmelix.xml.model;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlLeafNode;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * Base of the request, result and signature-info elements: a tag with attributes, an optional
 * text and typed child elements, which it writes to XML and reads back from a DOM node.
 */
public abstract class ModelNode extends XmlNodeHolder {

	private final String tag;
	/**
	 * Insertion order is kept, so attributes are written in the order they were first set.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	/**
	 * Keyed by exact runtime class, in the order each class is first used. A getter call also
	 * fixes that class's place in the output, even while its list is empty.
	 */
	private final Map<Class<?>, List<ModelNode>> children = new LinkedHashMap<Class<?>, List<ModelNode>>();
	private String text;

	protected ModelNode(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	protected String attribute(String name) {
		return attributes.get(name);
	}

	protected void attribute(String name, String value) {
		// Null removes the attribute, so no empty attribute is ever written.
		if (value == null) attributes.remove(name);
		else attributes.put(name, value);
	}

	protected String text() {
		return text;
	}

	protected void text(String value) {
		this.text = value;
	}

	/** The live list of the children of one class, in document order. */
	@SuppressWarnings("unchecked")
	protected <T extends ModelNode> List<T> list(Class<T> type) {
		// The first access creates and stores an empty list, which makes later additions visible
		// through the map.
		List<ModelNode> l = children.get(type);
		if (l == null) {
			l = new ArrayList<ModelNode>();
			children.put(type, l);
		}
		return (List<T>) l;
	}

	protected <T extends ModelNode> T child(Class<T> type) {
		List<T> l = list(type);
		// Only the first child counts; any others of the class stay in the list but are ignored
		// here.
		return l.isEmpty() ? null : l.get(0);
	}

	/** Sets the only child of its class; null removes it. */
	protected <T extends ModelNode> void child(Class<T> type, T value) {
		List<T> l = list(type);
		l.clear();
		// Clearing first keeps at most one child of the class.
		if (value != null) l.add(value);
	}

	@SuppressWarnings("unchecked")
	protected <T extends ModelNode> T[] array(Class<T> type) {
		List<T> l = list(type);
		// The array is sized to the list and typed by the given class, so no cast fails for
		// callers.
		return l.toArray((T[]) Array.newInstance(type, l.size()));
	}

	/** The element and its children as XML in the given encoding, without a declaration. */
	public byte[] encode(String prefix, String encoding) {
		MarkupBuilder b = new MarkupBuilder();
		write(b, prefix);
		return b.toBytes(encoding);
	}

	public void write(MarkupBuilder b, String prefix) {
		String name = MarkupBuilder.qualify(prefix, tag);
		b.start(name);
		// Attributes are written before the text, and the text before all children.
		for (Map.Entry<String, String> a : attributes.entrySet()) b.attribute(a.getKey(), a.getValue());
		if (text != null) b.text(text);
		for (List<ModelNode> l : children.values()) {
			for (ModelNode n : l) n.write(b, prefix);
		}
		b.end(name);
	}

	/** Reads an element of a known tag with its attributes, text and known children. */
	public static ModelNode parse(Node node) {
		ModelNode model = ModelTags.create(MarkupBuilder.localNameOf(node));
		// Tags unknown to ModelTags give null, and read skips such children, so they are lost when
		// written back.
		if (model == null) return null;
		model.read(node);
		return model;
	}

	protected void read(Node node) {
		setNode(node);
		if (node.getAttributes() != null) {
			for (int i = 0; i < node.getAttributes().getLength(); i++) {
				Node a = node.getAttributes().item(i);
				// Namespace declarations are not kept as attributes: any name starting with xmlns
				// is skipped.
				if (!a.getNodeName().startsWith("xmlns")) attribute(a.getNodeName(), a.getNodeValue());
			}
		}
		String t = XmlLeafNode.textOf(node);
		// Whitespace-only text is dropped and other text is trimmed, so surrounding spaces do not
		// survive a round trip.
		if (t != null && !t.trim().isEmpty()) text(t.trim());
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			ModelNode c = parse(list.item(i));
			if (c != null) {
				// The index counts all child nodes, text and comments included, not only elements.
				c.setIndex(i);
				add(c);
			}
		}
	}

	/**
	 * Children are grouped by runtime class, so a subclass such as ArchiveTimeStampElement gets
	 * its own list, apart from its parent class.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void add(ModelNode c) {
		((List) list(c.getClass())).add(c);
	}
}
