package pl.com.galmelix.pkix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

/**
 * RFC 3161 MessageImprint: the hash algorithm and the hash of the stamped data.
 */
public class MessageImprint implements ASN1Value {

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
	public Tag getTag() {
		return SEQUENCE.TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encode(getTag(), out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		SEQUENCE seq = new SEQUENCE();
		seq.addElement(hashAlgorithm);
		seq.addElement(hashedMessage);
		seq.encode(tag, out);
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template implements ASN1Template {
		private final SEQUENCE.Template seqt = new SEQUENCE.Template();

		Template() {
			seqt.addElement(AlgorithmIdentifier.getTemplate());
			seqt.addElement(OCTET_STRING.getTemplate());
		}

		@Override
		public boolean tagMatch(Tag tag) {
			return SEQUENCE.TAG.equals(tag);
		}

		@Override
		public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
			return decode(SEQUENCE.TAG, in);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
			return new MessageImprint((AlgorithmIdentifier) seq.elementAt(0), (OCTET_STRING) seq.elementAt(1));
		}
	}
}
