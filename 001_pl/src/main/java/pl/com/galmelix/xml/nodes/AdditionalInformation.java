package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * One entry of the additional information of a pointer to another list (an OtherInformation or a
 * TextualInformation element).
 */
public class AdditionalInformation extends XmlNodeHolder {

	private Content informationEntry;
	private Sidebar sidebar;

	public static AdditionalInformation parse(Node node) throws XmlException {
		AdditionalInformation a = new AdditionalInformation();
		// The node is kept before its children are read, so getNode covers the whole element.
		a.setNode(node);
		// Stays null when there is no MimeType child; parsing does not fail.
		a.informationEntry = Tsl.content(node, "MimeType");
		// SchemeTerritory is optional.
		Node territory = Tsl.child(node, "SchemeTerritory");
		// A missing territory gives a null sidebar instead of an error, so callers must check for
		// null.
		a.sidebar = territory == null ? null : Sidebar.fromNode(territory);
		return a;
	}

	/** @return the MIME type of the list pointed at, or null when this entry gives none */
	public Content getInformationEntry() {
		return informationEntry;
	}

	/** @return the scheme territory of the list pointed at, or null when this entry gives none */
	public Sidebar getSidebar() {
		return sidebar;
	}
}
