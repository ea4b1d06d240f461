/*
 * Backs a DOM NodeList with an ArrayList filled through add, keeping insertion order.
 */
package pl.talrolor.lib.xml.core.dom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node list that is filled by hand.
 */
public class SimpleNodeList implements NodeList {

	private final List<Node> nodes = new ArrayList<Node>();

	public void add(Node node) {
		nodes.add(node);
	}

	public Node item(int index) {
		// Out-of-range indices, negative or at least the size, give null instead of throwing.
		return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
	}

	public int getLength() {
		return nodes.size();
	}
}
