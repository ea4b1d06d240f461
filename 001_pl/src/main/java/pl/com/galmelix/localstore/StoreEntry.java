package pl.com.galmelix.localstore;

import java.util.Date;

import org.mozilla.jss.asn1.GeneralizedTime;

/**
 * A cached item with the time it was issued and the time it stays valid until.
 */
public abstract class StoreEntry {

	private final GeneralizedTime issuedAt;
	private final GeneralizedTime validUntil;

	protected StoreEntry(Date issuedAt, Date validUntil) {
		// validUntil may be null and stays null; issuedAt has no such check.
		this.issuedAt = new GeneralizedTime(issuedAt);
		this.validUntil = validUntil == null ? null : new GeneralizedTime(validUntil);
	}

	public GeneralizedTime getIssuedAt() {
		return issuedAt;
	}

	/** @return the end of validity, null when not known */
	public GeneralizedTime getValidUntil() {
		return validUntil;
	}
}
