package pl.com.galmelix.log.handlers;

import pl.com.galmelix.log.config.LogConfig;

/**
 * A handler that serves one log channel.
 */
public interface ConfigurableHandler {

	/**
	 * The channel whose tag and level this handler serves.
	 */
	LogConfig getConfig();
}
