package pl.com.galmelix.xml.dsig;

import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * A whole XML-DSig Signature element: SignedInfo, SignatureValue and KeyInfo.
 */
public class Part {

	private String id;
	private SignedInfo signedInfo;
	private SignatureValue signatureValue;
	private KeyInfo keyInfo;

	public void setId(String id) {
		this.id = id;
	}

	public void setSignedInfo(SignedInfo signedInfo) {
		this.signedInfo = signedInfo;
	}

	public void setSignatureValue(SignatureValue signatureValue) {
		this.signatureValue = signatureValue;
	}

	public void setKeyInfo(KeyInfo keyInfo) {
		this.keyInfo = keyInfo;
	}

	/** The Signature element as bytes in the given encoding, without an XML declaration. */
	public byte[] serialize(String prefix, String encoding) {
		// A null or empty prefix takes the shared one from Props. That one may itself be empty,
		// which makes the signature namespace the default.
		String p = Props.choose(prefix);
		String name = MarkupBuilder.qualify(p, "Signature");
		MarkupBuilder b = new MarkupBuilder();
		// A prefix of "ds" or "ds:" declares xmlns:ds, and an empty prefix declares plain xmlns. A
		// null id leaves out the Id attribute.
		b.start(name).attribute(p.isEmpty() ? "xmlns" : "xmlns:" + p.replace(":", ""), Props.NAMESPACE).attribute("Id", id);
		if (signedInfo != null) signedInfo.write(b, p);
		(signatureValue == null ? new SignatureValue() : signatureValue).write(b, MarkupBuilder.qualify(p, "SignatureValue"));
		if (keyInfo != null) keyInfo.write(b, p);
		b.end(name);
		return b.toBytes(encoding);
	}

	/** The Signature element as text. */
	public String toXml(String prefix, String encoding) {
		// Decodes with the same encoding so that the text matches the bytes.
		return MarkupBuilder.decode(serialize(prefix, encoding), encoding);
	}
}
