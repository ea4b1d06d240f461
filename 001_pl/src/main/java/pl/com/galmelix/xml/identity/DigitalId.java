package pl.com.galmelix.xml.identity;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlLeafNode;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * The digital identity of a trust service: its base64 X.509 certificate.
 */
public class DigitalId extends XmlNodeHolder {

	private String certificateText;

	public DigitalId(String certificateText) {
		this.certificateText = certificateText;
	}

	public String getCertificateText() {
		return certificateText;
	}

	/** Reads the certificate text of an X509Certificate element, or of the first such child. */
	public static DigitalId parse(Node node) {
		// Accepts either the X509Certificate element itself or a parent that holds one.
		Node cert = "X509Certificate".equals(MarkupBuilder.localNameOf(node)) ? node : MarkupBuilder.child(node, "X509Certificate");
		String text = cert == null ? null : XmlLeafNode.textOf(cert);
		// All whitespace is removed so wrapped base64 becomes one string; a missing certificate
		// gives null.
		DigitalId id = new DigitalId(text == null ? null : text.replaceAll("\\s", ""));
		// Keeps the node it was given, not the certificate child.
		id.setNode(node);
		return id;
	}
}
