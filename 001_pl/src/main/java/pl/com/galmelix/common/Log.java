package pl.com.galmelix.common;

import pl.com.galmelix.logging.EventLogger;

/**
 * {@link EventLogger} for the password handler's events.
 */
public class Log extends EventLogger {
}
