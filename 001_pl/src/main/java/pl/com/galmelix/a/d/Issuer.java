/*
 * Encodes the v2 form of an attribute certificate issuer by writing the IssuerName sequence under
 * an implicit [0] tag in place of its SEQUENCE tag.
 */
package pl.com.galmelix.a.d;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.Tag;

/**
 * AttCertIssuer (RFC 5755) in its v2 form: the V2Form tagged [0].
 */
public class Issuer implements ASN1Value {

	private static final Tag V2_FORM = new Tag(0);

	private final IssuerName v2Form;

	public Issuer(IssuerName v2Form) {
		this.v2Form = v2Form;
	}

	@Override
	public Tag getTag() {
		return V2_FORM;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		v2Form.encode(V2_FORM, out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		// A caller-supplied tag replaces [0], so an enclosing structure can retag this field.
		v2Form.encode(tag, out);
	}
}
