package pl.com.galmelix.localstore;

import java.util.Date;

import org.mozilla.jss.asn1.an;

/**
 * A cached item with the time it was issued and the time it stays valid until.
 */
public abstract class StoreEntry {

	private final an issuedAt;
	private final an validUntil;

	protected StoreEntry(Date issuedAt, Date validUntil) {
		this.issuedAt = new an(issuedAt);
		this.validUntil = validUntil == null ? null : new an(validUntil);
	}

	public an getIssuedAt() {
		return issuedAt;
	}

	/** @return the end of validity, null when not known */
	public an getValidUntil() {
		return validUntil;
	}
}
