/*
 * Reads and writes one entry of a CMS certificates set, keeping an int type with the value. Type 0
 * means an X.509 certificate decoded with a.f(). Any other type is one more than the
 * context-specific tag number that the raw ANY arrived with. getTag turns the type back into a
 * tag, so decoding and encoding round-trip.
 */
package pl.com.galmelix.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.d.a.a;

/**
 * CMS CertificateChoices (RFC 5652): type 0 is a plain certificate, type
 * n &gt; 0 the alternative tagged [n-1] (extended certificate, attribute
 * certificates, other), kept undecoded.
 */
public class CertificateChoices implements ASN1Value {

	private final int type;
	private final ASN1Value value;

	public CertificateChoices(int type, a certificate) {
		this(type, (ASN1Value) certificate);
	}

	private CertificateChoices(int type, ASN1Value value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	/** The certificate, or null for the other alternatives. */
	public a getCertificate() {
		// The cast holds only for type 0, where the public constructor or the template stored an
		// a.
		return type == 0 ? (a) value : null;
	}

	@Override
	public Tag getTag() {
		// Type 3 maps back to [2], for example; type 0 uses the certificate's own tag.
		return type == 0 ? value.getTag() : new Tag(type - 1);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encode(getTag(), out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		value.encode(tag, out);
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template implements ASN1Template {
		@Override
		public boolean tagMatch(Tag tag) {
			// Besides the certificate's own tag, accepts context tags [0] through [3].
			return a.f().tagMatch(tag)
					|| (tag.getTagClass() == Tag.CONTEXT_SPECIFIC && tag.getNum() < 4);
		}

		@Override
		public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
			ANY any = (ANY) ANY.getTemplate().decode(in);
			Tag tag = any.getTag();
			if (a.f().tagMatch(tag)) {
				return new CertificateChoices(0, any.decodeWith(a.f()));
			}
			if (!tagMatch(tag)) {
				throw new InvalidBERException("unexpected tag " + tag + " in CertificateChoices");
			}
			// Tag number n becomes type n+1, so [1] becomes type 2, which getTag turns back into
			// [1].
			return new CertificateChoices((int) tag.getNum() + 1, any);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			// The tag argument is ignored; the element's own tag, read from the stream, picks the
			// alternative.
			return decode(in);
		}
	}
}
