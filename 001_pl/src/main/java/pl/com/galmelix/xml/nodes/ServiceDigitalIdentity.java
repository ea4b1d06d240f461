package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.identity.DigitalId;

/**
 * The digital identity of a trust service or of the signer of another list.
 */
public class ServiceDigitalIdentity extends XmlNodeHolder {

	private DigitalId digitalId;

	public static ServiceDigitalIdentity parse(Node node) {
		ServiceDigitalIdentity identity = new ServiceDigitalIdentity();
		identity.setNode(node);
		// Only the first DigitalId with an X509Certificate child is kept. Later ones and the other
		// forms are passed over, so digitalId stays null when none has a certificate.
		for (Node id : Tsl.children(node, "DigitalId")) {
			if (identity.digitalId == null && Tsl.child(id, "X509Certificate") != null) {
				identity.digitalId = DigitalId.parse(id);
			}
		}
		return identity;
	}

	/** @return the DigitalId holding an X.509 certificate, or null when there is none */
	public DigitalId getDigitalId() {
		return digitalId;
	}
}
