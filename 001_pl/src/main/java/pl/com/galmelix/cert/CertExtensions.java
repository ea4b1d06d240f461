/*
 * Keeps an authority key identifier extension value exactly as read and exposes its key
 * identifier. The template reads the raw bytes, the private constructor parses them with Bouncy
 * Castle, and encoding writes the same bytes back.
 */
package pl.com.galmelix.cert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.OCTET_STRING;

/**
 * The authority key identifier extension (RFC 5280, 4.2.1.1).
 */
public class CertExtensions implements ASN1Value {

	private final byte[] encoding;
	private final OCTET_STRING keyIdentifier;

	private CertExtensions(byte[] encoding) throws InvalidBERException {
		this.encoding = encoding;
		try {
			// Bouncy Castle parse failures (IOException or IllegalArgumentException) become
			// InvalidBERException. id is null when the extension has no keyIdentifier field.
			byte[] id = AuthorityKeyIdentifier.getInstance(ASN1Primitive.fromByteArray(encoding)).getKeyIdentifier();
			this.keyIdentifier = id == null ? null : new OCTET_STRING(id);
		} catch (IOException | IllegalArgumentException e) {
			throw new InvalidBERException(e.getMessage());
		}
	}

	/** @return the key identifier, null when the extension names the issuer otherwise */
	public OCTET_STRING getKeyIdentifier() {
		return keyIdentifier;
	}

	public static ASN1Template getTemplate() {
		return new ASN1Template() {
			public boolean tagMatch(Tag tag) {
				return SEQUENCE.TAG.equals(tag);
			}

			public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
				return decode(SEQUENCE.TAG, in);
			}

			public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Takes everything left in the stream, not just one element, and ignores the tag
				// argument.
				in.transferTo(out);
				return new CertExtensions(out.toByteArray());
			}
		};
	}

	public Tag getTag() {
		return SEQUENCE.TAG;
	}

	public void encode(OutputStream out) throws IOException {
		// Writes the stored bytes unchanged; both encode methods ignore any tag, implicit or not.
		out.write(encoding);
	}

	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		out.write(encoding);
	}
}
