package pl.com.galmelix.crypto.library;

import org.mozilla.jss.asn1.T;

/**
 * Commitment types of ETSI TS 101 733 (commitment-type-indication attribute).
 */
public enum CommitmentType {

	PROOF_OF_ORIGIN("1.2.840.113549.1.9.16.6.1"),
	PROOF_OF_RECEIPT("1.2.840.113549.1.9.16.6.2"),
	PROOF_OF_DELIVERY("1.2.840.113549.1.9.16.6.3"),
	PROOF_OF_SENDER("1.2.840.113549.1.9.16.6.4"),
	PROOF_OF_APPROVAL("1.2.840.113549.1.9.16.6.5"),
	PROOF_OF_CREATION("1.2.840.113549.1.9.16.6.6");

	private final String oid;

	CommitmentType(String oid) {
		this.oid = oid;
	}

	/**
	 * @return identifier of the commitment type
	 */
	public T getOID() {
		return new T(oid);
	}
}
