package pl.com.galmelix.asn1;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

/**
 * An ASN.1 value written as a SEQUENCE of the fields {@link #toSequence()} gives.
 */
public abstract class SequenceValue implements ASN1Value {

	/** The fields in order; optional ones left out or added with their tags. */
	protected abstract SEQUENCE toSequence();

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
		// The fields are rebuilt on every encoding; a given implicit tag replaces the SEQUENCE
		// tag.
		toSequence().encode(tag, out);
	}

	/** A sequence of the given values, nulls left out. */
	protected static SEQUENCE sequence(ASN1Value... values) {
		SEQUENCE seq = new SEQUENCE();
		for (ASN1Value value : values) {
			// Nulls are skipped, so an absent optional field leaves no trace; all-null input gives
			// an empty sequence.
			if (value != null) {
				seq.addElement(value);
			}
		}
		return seq;
	}
}
