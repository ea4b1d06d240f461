/*
 * Reads a TSPInformation element into three multilingual lists (name, trade name, information
 * URI), each from the first child of that name.
 */
package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * The TSPInformation of a trust service provider.
 */
public class ProviderInformation extends XmlNodeHolder {

	private MultiLangList name;
	private MultiLangList tradeName;
	private MultiLangList informationUri;

	static ProviderInformation parse(Node node) {
		ProviderInformation i = new ProviderInformation();
		i.setNode(node);
		// A missing child makes Tsl.child return null, and that null goes straight to
		// MultiLangList.parse.
		i.name = MultiLangList.parse(Tsl.child(node, "TSPName"));
		i.tradeName = MultiLangList.parse(Tsl.child(node, "TSPTradeName"));
		i.informationUri = MultiLangList.parse(Tsl.child(node, "TSPInformationURI"));
		return i;
	}

	public MultiLangList getName() {
		return name;
	}

	public MultiLangList getTradeName() {
		return tradeName;
	}

	public MultiLangList getInformationUri() {
		return informationUri;
	}
}
