package pl.com.galmelix.crypto.library.wrappers;

/**
 * Data a signature refers to: inside the signature, or outside it under a key
 * (a file name or URI).
 */
public class ReferenceWrapper {

	/**
	 * There are no setters, so both values stay as constructed. dataKey is stored as given and may
	 * be null.
	 */
	private boolean dataInside;
	private String dataKey;

	public ReferenceWrapper(boolean dataInside, String dataKey) {
		this.dataInside = dataInside;
		this.dataKey = dataKey;
	}

	/** @return true if the signed data is carried inside the signature */
	public boolean isDataInside() {
		return dataInside;
	}

	/** @return name of the signed data outside the signature, or null if unknown */
	public String getDataKey() {
		return dataKey;
	}
}
