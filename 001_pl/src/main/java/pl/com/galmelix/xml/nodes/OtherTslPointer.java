/*
 * Reads one OtherTSLPointer element into a pointer. parse fills the two lists and the location in
 * a single pass, and the getters return those same lists, not copies. A missing wrapper element
 * leaves its list empty instead of failing, because Tsl.children yields nothing for a null parent.
 */
package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * A pointer to another trusted list: where it is, who signs it, and what it is (its additional
 * information).
 */
public class OtherTslPointer extends XmlNodeHolder {

	private final ArrayList<ServiceDigitalIdentity> digitalIdentities = new ArrayList<ServiceDigitalIdentity>();
	private String tslLocation;
	private final ArrayList<AdditionalInformation> additionalInformation = new ArrayList<AdditionalInformation>();

	public static OtherTslPointer parse(Node node) throws XmlException {
		OtherTslPointer p = new OtherTslPointer();
		p.setNode(node);
		for (Node n : Tsl.children(Tsl.child(node, "ServiceDigitalIdentities"), "ServiceDigitalIdentity")) {
			p.digitalIdentities.add(ServiceDigitalIdentity.parse(n));
		}
		p.tslLocation = Tsl.text(node, "TSLLocation");
		Node info = Tsl.child(node, "AdditionalInformation");
		// Every element child is taken whatever its name, so text and comment nodes between them
		// are skipped; a null info ends the loop at once.
		for (Node n = info == null ? null : info.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				p.additionalInformation.add(AdditionalInformation.parse(n));
			}
		}
		return p;
	}

	public ArrayList<ServiceDigitalIdentity> getDigitalIdentities() {
		return digitalIdentities;
	}

	public String getTslLocation() {
		return tslLocation;
	}

	/** @return one entry for each TextualInformation or OtherInformation */
	public ArrayList<AdditionalInformation> getAdditionalInformation() {
		return additionalInformation;
	}
}
