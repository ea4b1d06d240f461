package pl.com.galmelix.localstore;

import java.util.Date;

/**
 * Revocation information used while checking a certificate.
 */
public abstract class RevocationData extends StoreEntry {

	protected RevocationData(Date issuedAt, Date validUntil) {
		super(issuedAt, validUntil);
	}

	/**
	 * Lets callers tell CRL from OCSP data without instanceof checks.
	 */
	public abstract RevocationDataType getType();
}
