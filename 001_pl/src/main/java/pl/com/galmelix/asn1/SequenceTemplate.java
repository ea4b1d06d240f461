package pl.com.galmelix.asn1;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

/**
 * Decodes a SEQUENCE with the field templates added to {@link #seqt};
 * subclasses build the value in {@link #decode(Tag, InputStream)}.
 */
public abstract class SequenceTemplate implements ASN1Template {

	protected final SEQUENCE.Template seqt = new SEQUENCE.Template();

	@Override
	public boolean tagMatch(Tag tag) {
		// Only the universal SEQUENCE tag matches; an implicitly tagged field must go through
		// decode(Tag, InputStream).
		return SEQUENCE.TAG.equals(tag);
	}

	@Override
	public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
		// Subclasses implement only the tagged form.
		return decode(SEQUENCE.TAG, in);
	}
}
