/*
 * Holds a process-wide client-mode switch. Class initialization turns it on and sets the client id
 * in Settings when ClientDetector reports detection, and setEnabled can later override it either
 * way.
 */
package pl.com.galmelix.crypto.library;

import pl.com.galmelix.common.client.ClientId;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.environment.detection.ClientDetector;

public class ClientModeFlags {
    private static boolean enabled = false;

    private static boolean checked = false;

    static {
        // Runs once, when the class is first initialized, so isEnabled reflects detection until
        // some caller invokes setEnabled.
        if (ClientDetector.isDetected()) {
            Settings.setClientId(ClientId.LUXMED);
            enabled = true;
        }
    }

    public static void setEnabled(boolean enabled) {
        ClientModeFlags.enabled = enabled;
    }

    public static boolean isEnabled() {
        return ClientModeFlags.enabled;
    }

}
