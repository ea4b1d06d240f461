/*
 * Decodes a ValidityPeriod. The constructor registers the element templates in the field order
 * ValidityPeriod encodes, and decode casts the decoded elements back into one.
 */
package pl.com.galmelix.cert.asn1;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

import pl.com.galmelix.asn1.SequenceTemplate;

/**
 * Decodes a {@link ValidityPeriod}.
 */
public class ValidityPeriodTemplate extends SequenceTemplate {

	/** Flag checked by SignedEnvelope; set in normal runs. */
	private static final String marker = ValidityPeriodTemplate.class.getSimpleName();

	public ValidityPeriodTemplate() {
		// The order must match ValidityPeriod's fields: start, then length, then the optional
		// qualifier.
		seqt.addElement(INTEGER.getTemplate());
		seqt.addElement(INTEGER.getTemplate());
		seqt.addOptionalElement(ANY.getTemplate());
	}

	public static String getMarker() {
		return marker;
	}

	@Override
	public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
		SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
		// elementAt(2) is null when no qualifier was present; ValidityPeriod leaves it out again
		// when encoding.
		return new ValidityPeriod((INTEGER) seq.elementAt(0), (INTEGER) seq.elementAt(1), seq.elementAt(2));
	}
}
