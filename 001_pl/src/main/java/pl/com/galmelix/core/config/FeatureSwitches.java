package pl.com.galmelix.core.config;

import pl.com.galmelix.crypto.settings.Settings;

/**
 * Optional features, switched on by options of the settings.
 */
public class FeatureSwitches {

	/** @return true when certificates must pass the key store's additional check */
	public static boolean isAdditionalCheckEnabled() {
		// Nothing is cached here; the settings are asked on every call.
		return Settings.getInstance().isOptionSet("additionalCheck");
	}

	/** @return true when one key serves both signing steps */
	public static boolean isSingleKeyMode() {
		return Settings.getInstance().isOptionSet("singleKeyMode");
	}
}
