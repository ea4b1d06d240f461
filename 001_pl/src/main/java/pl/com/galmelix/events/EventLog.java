package pl.com.galmelix.events;

import pl.com.galmelix.logging.EventLogger;

/**
 * {@link EventLogger} for the key selection dialog's events.
 */
public class EventLog extends EventLogger {
}
