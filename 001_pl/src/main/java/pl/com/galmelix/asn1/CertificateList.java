/*
 * Carries a CRL through decoding and encoding without interpreting it. The template reads the
 * element as ANY and accepts it only when its tag is SEQUENCE; encoding writes that same ANY back.
 * No CRL fields are exposed.
 */
package pl.com.galmelix.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

/**
 * An X.509 CRL (CertificateList), kept as read and written back unchanged.
 */
public class CertificateList implements ASN1Value {

	private final ANY encoding;

	private CertificateList(ANY encoding) {
		this.encoding = encoding;
	}

	@Override
	public Tag getTag() {
		return SEQUENCE.TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encoding.encode(out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		encoding.encode(tag, out);
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template implements ASN1Template {
		@Override
		public boolean tagMatch(Tag tag) {
			return SEQUENCE.TAG.equals(tag);
		}

		@Override
		public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
			ANY any = (ANY) ANY.getTemplate().decode(in);
			// Any other tag, including a context-specific one, is rejected with
			// InvalidBERException.
			if (!tagMatch(any.getTag())) {
				throw new InvalidBERException("CertificateList is not a SEQUENCE");
			}
			return new CertificateList(any);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			// The requested tag is ignored; only a universal SEQUENCE is accepted, as checked in
			// decode(in).
			return decode(in);
		}
	}
}
