package pl.com.galmelix.log.config;

import java.util.logging.Level;

/**
 * A log channel: the tag that marks its messages and the lowest level it passes.
 */
public class LogConfig {

	private final String tag;
	private final Level level;

	public LogConfig(String tag, Level level) {
		this.tag = tag;
		this.level = level;
	}

	public Level getLevel() {
		return level;
	}

	/** @return the tag that marks messages of this channel */
	@Override
	public String toString() {
		// The filter looks for this text inside messages, so changing it changes which records
		// pass.
		return tag;
	}
}
