/*
 * Collects the canonicalization and signature methods and a list of references, and writes them as
 * a SignedInfo element in the order CanonicalizationMethod, SignatureMethod, then each Reference.
 */
package pl.com.galmelix.xml.dsig;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * The SignedInfo of a signature: how it is canonicalized and signed, and what it references.
 */
public class SignedInfo {

	/**
	 * getReferences hands out this list itself, so callers add references to it directly.
	 */
	private final List<Reference> references = new ArrayList<Reference>();
	private CanonicalizationMethod canonicalizationMethod;
	private SignatureMethod signatureMethod;

	public List<Reference> getReferences() {
		return references;
	}

	public void setCanonicalizationMethod(CanonicalizationMethod canonicalizationMethod) {
		this.canonicalizationMethod = canonicalizationMethod;
	}

	public void setSignatureMethod(SignatureMethod signatureMethod) {
		this.signatureMethod = signatureMethod;
	}

	void write(MarkupBuilder b, String prefix) {
		String name = MarkupBuilder.qualify(prefix, "SignedInfo");
		b.start(name);
		if (canonicalizationMethod != null) canonicalizationMethod.write(b, MarkupBuilder.qualify(prefix, "CanonicalizationMethod"));
		if (signatureMethod != null) signatureMethod.write(b, MarkupBuilder.qualify(prefix, "SignatureMethod"));
		for (Reference r : references) r.write(b, prefix);
		// With no methods and no references the start tag is still open, so end() self-closes it.
		b.end(name);
	}
}
