package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * What a trust service is and its status from a given time (ServiceInformation).
 */
public class ServiceInformation extends XmlNodeHolder {

	private Content serviceTypeIdentifier;
	private MultiLangList serviceName;
	private ServiceDigitalIdentity digitalIdentity;
	private Content serviceStatus;
	private Content statusStartingTime;
	private SupplyPoints supplyPoints;
	private Node extensions;

	public static ServiceInformation parse(Node node) throws XmlException {
		return read(new ServiceInformation(), node);
	}

	/**
	 * Generic, so a subclass such as ServiceHistoryInstance is filled by the same steps and
	 * returned as its own type.
	 */
	protected static <T extends ServiceInformation> T read(T element, Node node) throws XmlException {
		ServiceInformation i = element;
		i.setNode(node);
		// Every child is optional here. The Content values, identity, supply points and extensions
		// are null when their element is missing.
		i.serviceTypeIdentifier = Tsl.content(node, "ServiceTypeIdentifier");
		i.serviceName = MultiLangList.parse(Tsl.child(node, "ServiceName"));
		Node identity = Tsl.child(node, "ServiceDigitalIdentity");
		i.digitalIdentity = identity == null ? null : ServiceDigitalIdentity.parse(identity);
		i.serviceStatus = Tsl.content(node, "ServiceStatus");
		i.statusStartingTime = Tsl.content(node, "StatusStartingTime");
		Node points = Tsl.child(node, "ServiceSupplyPoints");
		i.supplyPoints = points == null ? null : SupplyPoints.parse(points);
		// Kept as the DOM element, not parsed. Callers read the extensions from the document
		// themselves.
		i.extensions = Tsl.child(node, "ServiceInformationExtensions");
		return element;
	}

	public Content getServiceTypeIdentifier() {
		return serviceTypeIdentifier;
	}

	public MultiLangList getServiceName() {
		return serviceName;
	}

	/** @return the identity, or null (a history instance may have none) */
	public ServiceDigitalIdentity getDigitalIdentity() {
		return digitalIdentity;
	}

	public Content getServiceStatus() {
		return serviceStatus;
	}

	public Content getStatusStartingTime() {
		return statusStartingTime;
	}

	/** @return the supply points, or null when none are given */
	public SupplyPoints getSupplyPoints() {
		return supplyPoints;
	}

	/** @return the ServiceInformationExtensions element as read, or null */
	public Node getExtensions() {
		return extensions;
	}
}
