package pl.com.galmelix.asn1;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;

/**
 * OtherRevocationInfoFormat (RFC 5652): a format identifier and the revocation
 * information itself, e.g. an OCSP response (RFC 5940).
 */
public class OcspResponseBytes extends SequenceValue {

	private final OBJECT_IDENTIFIER format;
	private final ANY info;

	public OcspResponseBytes(OBJECT_IDENTIFIER format, ANY info) {
		this.format = format;
		this.info = info;
	}

	@Override
	protected SEQUENCE toSequence() {
		// The format identifier precedes the info; a null field would be dropped rather than
		// encoded.
		return sequence(format, info);
	}
}
