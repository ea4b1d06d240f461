package pl.com.galmelix.xml.keys;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.xml.dsig.KeyInfo;

/**
 * Builds the KeyInfo of a signature from the signer's key and certificate.
 */
public class KeyInfoFactory {

	public static KeyInfo create(KeyCertInfo keyCertInfo) {
		// Fails at once when either the info or its certificate is missing.
		if (keyCertInfo == null || keyCertInfo.getCert() == null) throw new IllegalArgumentException("no signing certificate");
		return new KeyInfo(keyCertInfo.getCert());
	}
}
