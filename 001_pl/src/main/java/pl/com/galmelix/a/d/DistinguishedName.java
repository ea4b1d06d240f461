package pl.com.galmelix.a.d;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

import pl.com.galmelix.asn1.IssuerSerial;
import pl.com.galmelix.asn1.SequenceValue;

/**
 * Holder (RFC 5755): [0] base certificate id, [1] entity name (GeneralNames),
 * [2] object digest info, each optional and implicitly tagged.
 */
public class DistinguishedName extends SequenceValue {

	private final ASN1Value[] fields;

	public DistinguishedName(IssuerSerial baseCertificateID, SEQUENCE entityName, ASN1Value objectDigestInfo) {
		this.fields = new ASN1Value[] { baseCertificateID, entityName, objectDigestInfo };
	}

	@Override
	protected SEQUENCE toSequence() {
		// A holder with all fields null encodes as an empty SEQUENCE.
		return tagged(new SEQUENCE(), 0, fields);
	}

	/** Adds the non-null values to the sequence, tagged [first], [first+1]... */
	static SEQUENCE tagged(SEQUENCE seq, int first, ASN1Value... values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				// The tag number follows the position, not the count. With (x, null, z) and first
				// 0, x is [0] and z is [2].
				seq.addElement(new Tag(first + i), values[i]);
			}
		}
		return seq;
	}
}
