/*
 * Encodes a list of CRL identifiers.
 */
package pl.com.galmelix.asn1.ets;

import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * CRLListID (ETSI TS 101 733): the sequence of CrlValidatedIDs.
 */
public class CrlListId extends SequenceValue {

	private final SEQUENCE crls;

	public CrlListId(SEQUENCE crls) {
		this.crls = crls;
	}

	@Override
	protected SEQUENCE toSequence() {
		// Wraps crls as the single element of a new SEQUENCE; a null crls gives an empty SEQUENCE.
		return sequence(crls);
	}
}
