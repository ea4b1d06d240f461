package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * The TSPServices of a trust service provider.
 */
public class ServiceList extends XmlNodeHolder {

	private final ArrayList<TrustService> services = new ArrayList<TrustService>();

	/** @param node the services, or null for none */
	static ServiceList parse(Node node) throws XmlException {
		// A null node gives an empty list. Services keep their document order, and a failing
		// TSPService throws with no list returned.
		ServiceList list = new ServiceList();
		list.setNode(node);
		for (Node n : Tsl.children(node, "TSPService")) {
			list.services.add(TrustService.parse(n));
		}
		return list;
	}

	public ArrayList<TrustService> getServiceList() {
		return services;
	}
}
