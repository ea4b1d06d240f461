/*
 * Decodes a TSTInfo into one SEQUENCE of ten positions, in template order, and reads selected
 * fields back by index. getMessageImprint and getGenTime depend on positions 2 and 4 holding the
 * types the template puts there, so reordering the template changes what they return. toSequence
 * rebuilds an encodable sequence from the same positions and drops the absent ones.
 */
package pl.com.galmelix.pkix;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.BOOLEAN;
import org.mozilla.jss.asn1.EXPLICIT;
import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

import pl.com.galmelix.asn1.SequenceTemplate;
import pl.com.galmelix.asn1.SequenceValue;

/**
 * RFC 3161 TSTInfo, the signed content of a time-stamp token. Accuracy, the
 * TSA name and extensions are kept undecoded.
 */
public class TimeStampToken extends SequenceValue {

	/**
	 * Positions are 0 version, 1 policy, 2 imprint, 3 serial number and 4 time, then the five
	 * optional fields labelled in the template; absent optional positions are null.
	 */
	private final SEQUENCE fields;

	private TimeStampToken(SEQUENCE fields) {
		this.fields = fields;
	}

	public MessageImprint getMessageImprint() {
		return (MessageImprint) fields.elementAt(2);
	}

	public GeneralizedTime getGenTime() {
		return (GeneralizedTime) fields.elementAt(4);
	}

	@Override
	protected SEQUENCE toSequence() {
		SEQUENCE seq = new SEQUENCE();
		// Positions 0 to 8 are copied in the form they were decoded in. Position 8 is an EXPLICIT
		// value, which carries its own [0] wrapping, so it needs no tag here.
		for (int i = 0; i < 9; i++) {
			if (fields.elementAt(i) != null) {
				seq.addElement(fields.elementAt(i));
			}
		}
		if (fields.elementAt(9) != null) {
			// The extensions were matched under the implicit tag [1] in the template, so that tag
			// is put back here. Without it they would encode with the plain SEQUENCE tag and no
			// longer match the layout the template reads.
			seq.addElement(new Tag(1), fields.elementAt(9));
		}
		return seq;
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template extends SequenceTemplate {
		Template() {
			seqt.addElement(INTEGER.getTemplate());
			seqt.addElement(OBJECT_IDENTIFIER.getTemplate());
			seqt.addElement(MessageImprint.getTemplate());
			seqt.addElement(INTEGER.getTemplate());
			seqt.addElement(GeneralizedTime.getTemplate());
			// accuracy
			seqt.addOptionalElement(new SEQUENCE.OF_Template(ANY.getTemplate()));
			// ordering DEFAULT FALSE
			seqt.addOptionalElement(BOOLEAN.getTemplate());
			// nonce
			seqt.addOptionalElement(INTEGER.getTemplate());
			// tsa [0] GeneralName
			seqt.addOptionalElement(new EXPLICIT.Template(new Tag(0), ANY.getTemplate()));
			// extensions [1] IMPLICIT
			seqt.addOptionalElement(new Tag(1), new SEQUENCE.OF_Template(ANY.getTemplate()));
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			return new TimeStampToken((SEQUENCE) seqt.decode(tag, in));
		}
	}
}
