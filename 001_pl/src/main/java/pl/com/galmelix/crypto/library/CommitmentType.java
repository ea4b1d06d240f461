package pl.com.galmelix.crypto.library;

import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;

/**
 * Commitment types of ETSI TS 101 733 (commitment-type-indication attribute).
 * No caller chooses one yet, so none is listed.
 */
public enum CommitmentType {
	/**
	 * The lone semicolon ends an empty constant list, so values() is empty.
	 */
	;

	private final String oid;

	CommitmentType(String oid) {
		this.oid = oid;
	}

	/**
	 * @return identifier of the commitment type
	 */
	public OBJECT_IDENTIFIER getOID() {
		return new OBJECT_IDENTIFIER(oid);
	}
}
