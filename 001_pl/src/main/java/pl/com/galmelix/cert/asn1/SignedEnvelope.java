package pl.com.galmelix.cert.asn1;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

public class SignedEnvelope implements ASN1Value
{

	public static final Tag TAG = SEQUENCE.TAG;

	private SEQUENCE	signedSequence;
	private SEQUENCE	certificate;
	private ValidityPeriod	firstPeriod;
	private ValidityPeriod	secondPeriod;

	public SignedEnvelope(SEQUENCE certificate,
			ValidityPeriod firstPeriod,
			ValidityPeriod secondPeriod)
	{
		this.certificate = certificate;
		this.firstPeriod = firstPeriod;
		this.secondPeriod = secondPeriod;

		String debug = ValidityPeriodTemplate.getMarker();
		this.signedSequence = new SEQUENCE();

		this.signedSequence.addElement(certificate);

		// without the marker the first period decides whether [1] is written
		ValidityPeriod optionalPeriod = firstPeriod;
		if (debug != null)
		{
			if (firstPeriod != null)
			{
				this.signedSequence.addElement(new Tag(0L), firstPeriod);
			}
			optionalPeriod = secondPeriod;
		}
		if (optionalPeriod != null)
		{
			this.signedSequence.addElement(new Tag(1L), secondPeriod);
		}
	}

	@Override
	public void encode(OutputStream out) 
				throws IOException
	{
		this.signedSequence.encode(out);
	}

	@Override
	public void encode(Tag tag, OutputStream out)
				throws IOException
	{
		this.signedSequence.encode(tag, out);
	}

	@Override
	public Tag getTag()
	{
		return TAG;
	}

	public SEQUENCE getCertificate()
	{
		return certificate;
	}
	public ValidityPeriod getFirstPeriod()
	{
		return firstPeriod;
	}
	public ValidityPeriod getSecondPeriod()
	{
		return secondPeriod;
	}

	@Override
	public String toString()
	{
		StringBuilder output = new StringBuilder();

		String debug = ValidityPeriodTemplate.getMarker();
		output.append(strings[1]);
		if (debug != null)
		{
			if (certificate != null)
			{
				output.append(strings[6])
					.append(certificate)
					.append(strings[3]);
			}
		}

		// without the marker the first period decides whether the second is printed
		ValidityPeriod optionalPeriod = firstPeriod;
		if (debug != null)
		{
			if (firstPeriod != null)
			{
				output.append(strings[5])
					.append(firstPeriod)
					.append(strings[0]);
			}
			optionalPeriod = secondPeriod;
		}
		if (optionalPeriod != null)
		{
			output.append(strings[4])
				.append(secondPeriod);
		}

		output.append(strings[2]);

		return output.toString();
	}

	private static final String[] strings;
	static 
	{
		// strings are stored XOR-encoded in length-prefixed blocks
		String[] decoded = new String[7];
		int count = unpack("", '\u0002', 111, decoded, 0);
		unpack("", '\n', 100, decoded, count);
		strings = decoded;
	}

	private static int unpack(String packed, char firstLength, int seed,
			String[] target, int count)
	{
		int position = 0;
		int length = firstLength;
		while (true)
		{
			target[count++] = decode(packed.substring(position, position + length), seed);
			position += length;
			if (position >= packed.length())
			{
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	private static String decode(String encoded, int seed)
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 7)
			{
			case 0:
				key = 101;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 86;
				break;
			case 4:
				key = 72;
				break;
			case 5:
				key = 85;
				break;
			default:
				key = 81;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
}
