package pl.com.galmelix.settings.session;

import pl.com.galmelix.crypto.settings.Settings;

/**
 * State of the user's session, set by options of the settings.
 */
public class SessionState {

	/** @return true when the program runs inside a user session with its own viewers */
	public static boolean isActive() {
		// Nothing is cached here; each call asks the settings again.
		return Settings.getInstance().isOptionSet("session");
	}

	/** @return true when a chosen certificate is also validated */
	public static boolean isValidationEnabled() {
		// Same lookup, for the "validation" option.
		return Settings.getInstance().isOptionSet("validation");
	}
}
