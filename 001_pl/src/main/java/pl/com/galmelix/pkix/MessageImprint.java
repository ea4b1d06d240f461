/*
 * Holds the two parts of a message imprint and converts them both ways. toSequence gives the
 * algorithm, then the hash, as a SEQUENCE for encoding. The nested Template decodes a two-element
 * SEQUENCE back into an instance. The element order in the template must match the order in
 * toSequence, or a value written by one would not read back through the other.
 */
package pl.com.galmelix.pkix;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.SequenceTemplate;
import pl.com.galmelix.asn1.SequenceValue;

/**
 * RFC 3161 MessageImprint: the hash algorithm and the hash of the stamped data.
 */
public class MessageImprint extends SequenceValue {

	private final AlgorithmIdentifier hashAlgorithm;
	private final OCTET_STRING hashedMessage;

	public MessageImprint(AlgorithmIdentifier hashAlgorithm, OCTET_STRING hashedMessage) {
		this.hashAlgorithm = hashAlgorithm;
		this.hashedMessage = hashedMessage;
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	public OCTET_STRING getHashedMessage() {
		return hashedMessage;
	}

	@Override
	protected SEQUENCE toSequence() {
		return sequence(hashAlgorithm, hashedMessage);
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template extends SequenceTemplate {
		Template() {
			seqt.addElement(AlgorithmIdentifier.getTemplate());
			seqt.addElement(OCTET_STRING.getTemplate());
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
			// Positions 0 and 1 follow the order the constructor added the templates in. Both were
			// added as required elements, so decoding fails before this line if either is missing,
			// and both casts see a value.
			return new MessageImprint((AlgorithmIdentifier) seq.elementAt(0), (OCTET_STRING) seq.elementAt(1));
		}
	}
}
