package pl.com.galmelix.localstore;

/**
 * Key of cached entries: the place (issuer or distribution point) they come from.
 */
public final class StoreKey {

	private final String source;

	public StoreKey(String source) {
		this.source = source;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only for identical source text, so two spellings of one URI are separate keys.
		return o instanceof StoreKey && ((StoreKey) o).source.equals(source);
	}

	@Override
	public int hashCode() {
		return source.hashCode();
	}

	@Override
	public String toString() {
		return source;
	}
}
