package pl.com.galmelix.crypto.settings;

/**
 * A cipher of a key setting, written as the cipher element.
 */
public class CipherSpec extends CipherSettings {

	public CipherSpec(String algorithm, int keyLength) {
		super(algorithm, keyLength);
	}

	/** @return the cipher element in the given encoding */
	public byte[] toNodes(String encoding) throws Exception {
		// Same bytes as serialize; encoding must be a charset name the JVM supports.
		return serialize(encoding);
	}
}
