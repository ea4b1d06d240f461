package pl.com.galmelix.cert.asn1;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * Validity value: start, the offsets before and after, end, and an optional
 * qualifier.
 */
public class TbsCertificate extends SequenceValue {

	private final ASN1Value[] fields;

	public TbsCertificate(ValidityPeriod notBefore, ValidityPeriod offsetBefore, ValidityPeriod offsetAfter,
			ValidityPeriod notAfter, ASN1Value qualifier) {
		this.fields = new ASN1Value[] { notBefore, offsetBefore, offsetAfter, notAfter, qualifier };
	}

	@Override
	protected SEQUENCE toSequence() {
		// Encoded in constructor order; a null field is omitted, moving the later ones forward.
		return sequence(fields);
	}
}
