package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * A URI where a trust service is supplied (ServiceSupplyPoint).
 */
public class SupplyPoint extends XmlLeafNode {

	public static SupplyPoint parse(Node node) throws XmlException {
		SupplyPoint point = read(new SupplyPoint(), node, -1);
		// Trimmed so white space around the URI in the element is not part of it. Null stays null.
		point.setValue(point.getValue() == null ? null : point.getValue().trim());
		return point;
	}
}
