/*
 * Wraps either a CRL or an OcspResponseBytes as one ASN.1 choice. The two differ only in tag: the
 * CRL keeps its own tag, and the other value is written under [1] instead of its SEQUENCE tag.
 */
package pl.com.galmelix.asn1;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.Tag;

/**
 * RevocationInfoChoice (RFC 5652): a CRL, or other revocation information
 * tagged [1].
 */
public class RevocationInfoChoice implements ASN1Value {

	private final ASN1Value value;
	private final Tag tag;

	public RevocationInfoChoice(CertificateList crl) {
		this.value = crl;
		this.tag = crl.getTag();
	}

	public RevocationInfoChoice(OcspResponseBytes other) {
		this.value = other;
		// An implicit [1] replaces the SEQUENCE tag the OcspResponseBytes would otherwise carry.
		this.tag = new Tag(1);
	}

	@Override
	public Tag getTag() {
		return tag;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		// Writes the wrapped value under the tag the constructor chose.
		value.encode(tag, out);
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		value.encode(implicitTag, out);
	}
}
