package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * A trust service (TSPService): its current information and its history.
 */
public class TrustService extends XmlNodeHolder {

	private ServiceInformation serviceInformation;
	private ServiceHistory serviceHistory;

	public static TrustService parse(Node node) throws XmlException {
		TrustService s = new TrustService();
		s.setNode(node);
		// ServiceInformation is required: without it this throws, for example "TSPService has no
		// ServiceInformation". A missing history stays null, not empty.
		s.serviceInformation = ServiceInformation.parse(Tsl.required(node, "ServiceInformation"));
		Node history = Tsl.child(node, "ServiceHistory");
		s.serviceHistory = history == null ? null : ServiceHistory.parse(history);
		return s;
	}

	public ServiceInformation getServiceInformation() {
		return serviceInformation;
	}

	/** @return the history, or null when the service has none */
	public ServiceHistory getServiceHistory() {
		return serviceHistory;
	}
}
