/*
 * Holds the parts of one signature Reference and writes them as a Reference element: the URI
 * attribute, optional Transforms and DigestMethod, then a DigestValue.
 */
package pl.com.galmelix.xml.dsig;

import java.net.URI;

import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * A Reference of a SignedInfo: the URI of the signed data, its transforms and digest.
 */
public class Reference {

	private URI uri;
	private Transforms transforms;
	private AttributeReader digestMethod;
	private Category digestValue;

	public void setUri(URI uri) {
		this.uri = uri;
	}

	public void setTransforms(Transforms transforms) {
		this.transforms = transforms;
	}

	public void setDigestMethod(AttributeReader digestMethod) {
		this.digestMethod = digestMethod;
	}

	public void setDigestValue(Category digestValue) {
		this.digestValue = digestValue;
	}

	void write(MarkupBuilder b, String prefix) {
		String name = MarkupBuilder.qualify(prefix, "Reference");
		// A null URI gives a null value, which attribute() skips, so no URI attribute is written.
		b.start(name).attribute("URI", uri == null ? null : uri.toString());
		if (transforms != null) transforms.write(b, prefix);
		if (digestMethod != null) digestMethod.write(b, MarkupBuilder.qualify(prefix, "DigestMethod"));
		(digestValue == null ? new Category() : digestValue).write(b, MarkupBuilder.qualify(prefix, "DigestValue"));
		// DigestValue is always written, empty when unset, so this closes with an end tag rather
		// than self-closing.
		b.end(name);
	}
}
