/*
 * Builds the SEQUENCE from up to three references, wrapping each in an explicit context tag
 * numbered by its position.
 */
package pl.com.galmelix.asn1.ets;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.EXPLICIT;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * CrlOcspRef (ETSI TS 101 733): [0] CRLListID, [1] OcspListID, [2] OtherRevRefs,
 * each optional and explicitly tagged.
 */
public class CrlOcspRef extends SequenceValue {

	private final ASN1Value[] refs;

	public CrlOcspRef(CrlListId crlids, ASN1Value ocspids, ASN1Value otherRev) {
		// The array positions fix the tag numbers: index 0 is written as [0], 1 as [1] and 2 as
		// [2].
		this.refs = new ASN1Value[] { crlids, ocspids, otherRev };
	}

	@Override
	protected SEQUENCE toSequence() {
		SEQUENCE seq = new SEQUENCE();
		for (int i = 0; i < refs.length; i++) {
			// Absent references are skipped without shifting the later tags, so passing only
			// otherRev yields one element tagged [2].
			if (refs[i] != null) {
				seq.addElement(new EXPLICIT(new Tag(i), refs[i]));
			}
		}
		return seq;
	}
}
