package pl.com.galmelix.environment.detection;

import pl.com.galmelix.common.client.ClientId;

/**
 * Tells whether the program runs at a known customer's installation, named by the system
 * property {@value #PROPERTY}.
 */
public class ClientDetector {

	public static final String PROPERTY = "pl.com.galmelix.client";

	public static boolean isDetected() {
		String name = System.getProperty(PROPERTY);
		if (name == null)
			return false;
		for (ClientId id : ClientId.values())
			if (id.name().equalsIgnoreCase(name.trim()))
				return true;
		return false;
	}
}
