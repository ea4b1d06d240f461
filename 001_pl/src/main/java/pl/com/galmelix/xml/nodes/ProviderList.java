package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * The TrustServiceProviderList of a trusted list.
 */
public class ProviderList extends XmlNodeHolder {

	private final ArrayList<TrustServiceProvider> providers = new ArrayList<TrustServiceProvider>();

	/** @param node the list, or null for a list without providers */
	public static ProviderList parse(Node node) throws XmlException {
		// A null node gives a list without providers, because Tsl.children finds nothing under
		// null. Providers keep their document order.
		ProviderList list = new ProviderList();
		list.setNode(node);
		for (Node n : Tsl.children(node, "TrustServiceProvider")) {
			list.providers.add(TrustServiceProvider.parse(n));
		}
		return list;
	}

	public ArrayList<TrustServiceProvider> getProviders() {
		return providers;
	}
}
