/*
 * Encodes a commitment type indication value as a SEQUENCE holding only the commitment type
 * identifier, with no qualifiers field.
 */
package pl.com.galmelix.asn1;

import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;

/**
 * CommitmentTypeIndication (ETSI TS 101 733) value: the commitment type, no qualifiers.
 */
public class ContentTypeAttribute extends SequenceValue {

	private final OBJECT_IDENTIFIER commitmentTypeId;

	public ContentTypeAttribute(OBJECT_IDENTIFIER commitmentTypeId) {
		this.commitmentTypeId = commitmentTypeId;
	}

	@Override
	protected SEQUENCE toSequence() {
		return sequence(commitmentTypeId);
	}
}
