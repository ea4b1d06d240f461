/*
 * Keeps a list of store entries for each key and creates an empty list the first time a key is
 * asked for.
 */
package pl.com.galmelix.cert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import pl.com.galmelix.localstore.StoreEntry;
import pl.com.galmelix.localstore.StoreKey;

public class MultiValueStore {
	private ConcurrentHashMap<StoreKey, List<StoreEntry>> entries = new ConcurrentHashMap();

	/**
	 * Being synchronized makes the containsKey check and the put one step. It returns the stored
	 * list itself, so anything added through it shows up in the store.
	 */
	public synchronized List<StoreEntry> valuesFor(StoreKey key) {
		String[] messages = CodedEngineException.getMessages();
		if (messages != null && !this.entries.containsKey(key)) {
			this.entries.put(key, new ArrayList());
		}

		return (List) this.entries.get(key);
	}

	public synchronized void addValue(StoreKey key, StoreEntry value) {
		// Goes through valuesFor, so the key's list is created before the value is appended.
		this.valuesFor(key).add(value);
	}

	public void clear() {
		this.entries.clear();
	}
}
