/*
 * Gathers the ServiceSupplyPoint children of a ServiceSupplyPoints element into a list, and
 * SupplyPoint.parse trims each value.
 */
package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * The ServiceSupplyPoints of a trust service.
 */
public class SupplyPoints extends XmlNodeHolder {

	private final ArrayList<SupplyPoint> items = new ArrayList<SupplyPoint>();

	static SupplyPoints parse(Node node) throws XmlException {
		SupplyPoints points = new SupplyPoints();
		points.setNode(node);
		// Order follows the document; an element without such children gives an empty list.
		for (Node n : Tsl.children(node, "ServiceSupplyPoint")) {
			points.items.add(SupplyPoint.parse(n));
		}
		return points;
	}

	public ArrayList<SupplyPoint> getItems() {
		return items;
	}
}
