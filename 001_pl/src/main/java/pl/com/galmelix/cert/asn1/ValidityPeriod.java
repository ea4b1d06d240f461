/*
 * Holds a period as two INTEGERs and an optional qualifier, and encodes them as a SEQUENCE in that
 * order, leaving out a null qualifier.
 */
package pl.com.galmelix.cert.asn1;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * A period: its start and length (milliseconds) and an optional qualifier.
 */
public class ValidityPeriod extends SequenceValue {

	private final INTEGER start;
	private final INTEGER length;
	private final ASN1Value qualifier;

	public ValidityPeriod(INTEGER start, INTEGER length, ASN1Value qualifier) {
		this.start = start;
		this.length = length;
		this.qualifier = qualifier;
	}

	@Override
	protected SEQUENCE toSequence() {
		return sequence(start, length, qualifier);
	}

	@Override
	public String toString() {
		// The qualifier is not shown, so a start of 1000 and a length of 500 give 1000+500.
		return start + "+" + length;
	}
}
