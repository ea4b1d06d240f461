package pl.com.galmelix.transport;

/**
 * A request received as raw bytes (decoded from its transport encoding).
 */
public class BinaryRequest implements DataPayload {

	private final byte[] data;

	/**
	 * The array is kept without copying, and getBytes returns that same array, so changes on
	 * either side show through.
	 */
	public BinaryRequest(byte[] data) {
		this.data = data;
	}

	@Override
	public byte[] getBytes() {
		return data;
	}
}
