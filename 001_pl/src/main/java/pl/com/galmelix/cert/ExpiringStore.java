/*
 * Caches store entries by string key and hands one back only while it is unexpired and was issued
 * within the last 120 seconds. Each put starts a sweep, and the sweep does work only above 100
 * entries. Storing, lookup and eviction branch on whether CodedEngineException's shared message
 * array is non-null.
 */
package pl.com.galmelix.cert;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.d.a.a;

import pl.com.galmelix.localstore.StoreEntry;

public class ExpiringStore {
	private ConcurrentHashMap<String, StoreEntry> entries = new ConcurrentHashMap();

	public String keyFor(String prefix, a certificate) {
		// Joins the prefix and a value read from the certificate with an underscore.
		return prefix + "_" + certificate.e().b().toString();
	}

	public void put(String key, StoreEntry entry) {
		String[] messages = CodedEngineException.getMessages();
		GeneralizedTime validUntil = entry.getValidUntil();
		if (messages != null) {
			// An entry with no validUntil time is not stored, but the sweep still runs.
			if (validUntil == null) {
				return;
			}
			this.entries.put(key, entry);
		}
		this.evictExpired();
	}

	public StoreEntry get(String key) {
		String[] messages = CodedEngineException.getMessages();
		StoreEntry entry = this.entries.get(key);
		Date now = new Date();
		Date cutoff = this.cutoffDate();
		if (messages != null && entry == null) {
			return null;
		}
		// Example: an entry issued 180 seconds ago that has not expired still returns null,
		// because the cutoff is 120 seconds ago and issuedAt is not after it.
		boolean valid = entry.getValidUntil().toDate().after(now);
		if (messages != null) {
			if (!valid) {
				return null;
			}
			valid = entry.getIssuedAt().toDate().after(cutoff);
		}
		if (!valid) {
			return null;
		}
		return entry;
	}

	// Runs only once the store holds more than 100 entries
	private synchronized void evictExpired() {
		String[] messages = CodedEngineException.getMessages();
		// Once above 100 entries, each pass walks the whole map and removes every entry that is
		// expired or was issued before the cutoff.
		if (this.entries.size() > 100) {
			Date now = new Date();
			Date cutoff = this.cutoffDate();
			Iterator iterator = this.entries.entrySet().iterator();

			do {
				if (!iterator.hasNext()) {
					return;
				}
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				StoreEntry value = (StoreEntry) mapEntry.getValue();
				boolean expired = value.getValidUntil().toDate().before(now);
				if (messages != null) {
					if (!expired) {
						boolean stale = value.getIssuedAt().toDate().before(cutoff);
						if (messages == null || !stale) {
							continue;
						}
					}
					// The two-argument remove deletes only while the key still maps to this same
					// entry, so an entry that a concurrent put has just replaced is kept.
					this.entries.remove(mapEntry.getKey(), value);
				}
			} while (messages != null);

		}
	}

	private Date cutoffDate() {
		Calendar calendar = Calendar.getInstance();
		// Field 13 is Calendar.SECOND, so the cutoff is the current time minus 120 seconds.
		calendar.add(13, -120);
		return calendar.getTime();
	}
}
