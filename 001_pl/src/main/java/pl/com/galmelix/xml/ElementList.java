package pl.com.galmelix.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An element made of a list of child elements of one kind. The attributes of the node it is read
 * from are kept, to be written back.
 *
 * @param <T> kind of the child elements
 */
public abstract class ElementList<T extends XmlNodeHolder> extends XmlNodeHolder {

	protected final List<T> children = new ArrayList<T>();

	/** Attributes of the element, by qualified name, in document order. */
	protected final Map<String, String> attributes = new LinkedHashMap<String, String>();

	/**
	 * @param kind an element of the kind the list holds (it fixes the type of the children)
	 */
	protected ElementList(T kind) {
	}

	public void addChild(T child) {
		children.add(child);
	}

	/** Sets the nesting level the list was read at. */
	public void setLevel(int level) {
		// The level is stored as the holder's index, so it replaces any index set before.
		setIndex(level);
	}

	@Override
	public void setNode(Node node) {
		super.setNode(node);
		// Cleared first so that a list re-read from another node, or from null, keeps no
		// attributes of the earlier one.
		attributes.clear();
		NamedNodeMap map = node == null ? null : node.getAttributes();
		for (int i = 0; map != null && i < map.getLength(); i++) {
			attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
	}
}
