package pl.com.galmelix.crypto.common.utils;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Prepares the runtime for stand-alone tools.
 */
public class EnvironmentSetup {

	/** Registers the Bouncy Castle provider once. */
	public static synchronized void initialize() {
		// Check and add run under the class lock, so concurrent calls here add the provider once.
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
			Security.addProvider(new BouncyCastleProvider());
	}
}
