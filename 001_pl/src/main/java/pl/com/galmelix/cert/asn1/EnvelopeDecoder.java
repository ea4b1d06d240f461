/*
 * Decodes a SEQUENCE holding a SEQUENCE OF object identifiers and two ValidityPeriod elements
 * tagged [0] and [1], and wraps the parts in a SignedEnvelope. The untagged decode uses
 * SignedEnvelope.TAG, the universal SEQUENCE tag.
 */
package pl.com.galmelix.cert.asn1;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

public class EnvelopeDecoder implements ASN1Template
{

	private SEQUENCE.Template decoders;

	public EnvelopeDecoder()
	{
		this.decoders = new SEQUENCE.Template();

		this.decoders.addElement(
			new SEQUENCE.OF_Template(
				new OBJECT_IDENTIFIER.Template()));

		this.decoders.addElement(
			new Tag(0L), 
			new ValidityPeriodTemplate());

		this.decoders.addElement(
			new Tag(1L), 
			new ValidityPeriodTemplate());
	}

	@Override
	public boolean tagMatch(Tag tag)
	{
		return SignedEnvelope.TAG.equals(tag);
	}

	@Override
	public ASN1Value decode(InputStream in) 
				throws IOException, InvalidBERException
	{
		return decode(SignedEnvelope.TAG, in);
	}

	@Override
	public ASN1Value decode(Tag tag, InputStream in)
				throws IOException, InvalidBERException
	{
		// Elements come back in constructor order: identifier list, [0], then [1]. Neither tagged
		// element is optional, so all three indexes exist.
		SEQUENCE sequence = (SEQUENCE) decoders.decode(tag, in);

		return new SignedEnvelope(
			(SEQUENCE) sequence.elementAt(0),
			(ValidityPeriod) sequence.elementAt(1),
			(ValidityPeriod) sequence.elementAt(2));
	}

}
