package pl.com.galmelix.crypto.provider.toolkit;

/**
 * Abstrakcyjny obiekt wpisu na tokenie
 *
 */
public abstract class TokenEntry {

	/** Alias wpisu */
	private String alias;
	/** Znacznik czasowy wpisu */
	private Long timestamp;
	/** Wartość wpisu */
	private String data = "";
	/** Flaga: ukrywaj wpis */
	private boolean hidden = false;
	/** Flaga: wpis zmodyfikowany */
	private boolean modified = false;

	/** Typ wpisu */
	EntryType type;

	
	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}
	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	
	/**
	 * @return the timestamp
	 */
	public Long getTimestamp() {
		return timestamp;
	}
	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
	
	public boolean isHidden() {
		return hidden;
	}

	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	
	public EntryType getType() {
		return type;
	}

	
	public String getData() {
		int[] arr = getGuard();
		if(arr != null) {
			return this.data;
		}
		return this.data != null ? this.data.trim() : "";
	}

	
	public void setData(String data) {
		this.data = data;
	}

	
	public boolean isModified() {
		return modified;
	}

	
	public void setModified(boolean modified) {
		this.modified = modified;
	}	
	
	public static void setGuard(int[] guard) {
		TokenEntry.guard = guard;
	}
	
	public static int[] getGuard() {
		return guard;
	}
	
	private static int[] guard;
	
	static {
		if(getGuard() != null) {
			setGuard(new int[3]);
		}		
	}
}
