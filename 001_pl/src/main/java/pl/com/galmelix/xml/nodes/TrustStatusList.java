/*
 * Entry point of the trusted-list model: fromDocument checks the root element, then builds the
 * scheme information and the provider list beneath it.
 */
package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * A trusted list (TrustServiceStatusList of ETSI TS 119 612): its scheme information and its
 * trust service providers.
 */
public class TrustStatusList extends XmlNodeHolder {

	private static final String ELEMENT = "TrustServiceStatusList";

	private SchemeInformation schemeInformation;
	private ProviderList providerList;

	public static TrustStatusList fromDocument(Document document) throws XmlException {
		Element root = document == null ? null : document.getDocumentElement();
		// Only the local name is compared, not the namespace; a DOM built without namespace
		// awareness has a null local name and fails here too.
		if (root == null || !ELEMENT.equals(root.getLocalName())) {
			throw new XmlException("not a trusted list: root element " + (root == null ? "missing" : root.getLocalName()));
		}
		TrustStatusList list = new TrustStatusList();
		list.setNode(root);
		// SchemeInformation is required, so its absence throws, while a missing provider list
		// yields an empty one.
		list.schemeInformation = SchemeInformation.parse(Tsl.required(root, "SchemeInformation"));
		list.providerList = ProviderList.parse(Tsl.child(root, "TrustServiceProviderList"));
		return list;
	}

	public SchemeInformation getSchemeInformation() {
		return schemeInformation;
	}

	public ProviderList getProviderList() {
		return providerList;
	}
}
