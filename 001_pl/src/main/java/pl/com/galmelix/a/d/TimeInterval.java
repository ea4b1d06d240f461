/*
 * Writes an attribute certificate's validity as a SEQUENCE of two GeneralizedTimes, notBefore then
 * notAfter, in the order the constructor receives them.
 */
package pl.com.galmelix.a.d;

import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * AttCertValidityPeriod (RFC 5755).
 */
public class TimeInterval extends SequenceValue {

	private final GeneralizedTime notBefore;
	private final GeneralizedTime notAfter;

	public TimeInterval(GeneralizedTime notBefore, GeneralizedTime notAfter) {
		this.notBefore = notBefore;
		this.notAfter = notAfter;
	}

	@Override
	protected SEQUENCE toSequence() {
		return sequence(notBefore, notAfter);
	}
}
