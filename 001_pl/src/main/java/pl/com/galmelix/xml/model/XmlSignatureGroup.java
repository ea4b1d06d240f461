package pl.com.galmelix.xml.model;

import java.util.List;

import pl.com.galmelix.crypto.common.utils.EngineException;

/**
 * Signature requests made with one certificate, with their documents and member certificates.
 */
public class XmlSignatureGroup extends ModelNode {

	public XmlSignatureGroup() {
		super("SignatureGroup");
	}

	/** Names the certificate to sign with. */
	public void setCertificate(String name) throws EngineException {
		// Null, empty and blank names are all rejected with code 0.
		if (name == null || name.trim().isEmpty()) throw new EngineException(0, "empty certificate name");
		// The name is stored as given, without trimming.
		attribute("Certificate", name);
	}

	public List<XmlSignatureRequest> getRequests() {
		return list(XmlSignatureRequest.class);
	}

	public List<XmlGroupReference> getReferences() {
		return list(XmlGroupReference.class);
	}

	/**
	 * Members are the CertificateEntry children of the group.
	 */
	public List<XmlCertificateEntry> getMembers() {
		return list(XmlCertificateEntry.class);
	}
}
