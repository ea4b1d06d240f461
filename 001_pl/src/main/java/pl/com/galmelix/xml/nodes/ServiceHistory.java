/*
 * Collects each ServiceHistoryInstance child of a ServiceHistory element, in document order, into
 * a list that parse builds once.
 */
package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * The ServiceHistory of a trust service.
 */
public class ServiceHistory extends XmlNodeHolder {

	private final ArrayList<ServiceHistoryInstance> instances = new ArrayList<ServiceHistoryInstance>();

	public static ServiceHistory parse(Node node) throws XmlException {
		ServiceHistory h = new ServiceHistory();
		h.setNode(node);
		// Children with other names are skipped; with none, the list stays empty.
		for (Node n : Tsl.children(node, "ServiceHistoryInstance")) {
			h.instances.add(ServiceHistoryInstance.parse(n));
		}
		return h;
	}

	public ArrayList<ServiceHistoryInstance> getInstances() {
		return instances;
	}
}
