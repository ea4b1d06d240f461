/*
 * Reads a trust service provider from its TSPInformation, which must be present, and its
 * TSPServices, which may be absent.
 */
package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * A trust service provider: who it is (TSPInformation) and its services (TSPServices).
 */
public class TrustServiceProvider extends XmlNodeHolder {

	private ProviderInformation information;
	private ServiceList services;

	public static TrustServiceProvider parse(Node node) throws XmlException {
		TrustServiceProvider p = new TrustServiceProvider();
		p.setNode(node);
		// Tsl.required throws XmlException naming the parent when TSPInformation is missing.
		p.information = ProviderInformation.parse(Tsl.required(node, "TSPInformation"));
		// A missing TSPServices passes null, which ServiceList.parse turns into an empty service
		// list.
		p.services = ServiceList.parse(Tsl.child(node, "TSPServices"));
		return p;
	}

	public ProviderInformation getInformation() {
		return information;
	}

	public ServiceList getServices() {
		return services;
	}
}
