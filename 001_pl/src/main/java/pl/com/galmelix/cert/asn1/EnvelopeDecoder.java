package pl.com.galmelix.cert.asn1;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.U;
import org.mozilla.jss.asn1.Z;
import org.mozilla.jss.asn1.aa;
import org.mozilla.jss.asn1.ad;

public class EnvelopeDecoder implements ASN1Template
{

	private aa decoders;

	public EnvelopeDecoder()
	{
		this.decoders = new aa();

		this.decoders.a(
			new Z(
				new U()));

		this.decoders.a(
			new Tag(0L), 
			new Z(
				new ValidityPeriodTemplate()));

		this.decoders.a(
			new Tag(1L), 
			new Z(
				new ValidityPeriodTemplate()));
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
		ad sequence = (ad) decoders.a(tag, in);

		return new SignedEnvelope(
			(ad) sequence.a(0), null, null);
	}

}
