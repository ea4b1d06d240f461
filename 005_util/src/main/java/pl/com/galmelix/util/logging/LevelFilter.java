/*
 * Logging filter that passes only records whose level was added through addLevel; until one is
 * added, every record passes.
 */
package pl.com.galmelix.util.logging;

import java.util.TreeSet;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import pl.com.galmelix.util.ParameterValidator;

public class LevelFilter implements Filter {
	private TreeSet<String> levelSet = new TreeSet<String>();

	public LevelFilter() {
		super();
	}

	public LevelFilter(Level level) {
		addLevel(level);
	}

	@Override
	public boolean isLoggable(LogRecord record) {
		if (levelSet.isEmpty()) {
			return true;
		}
		// Levels are matched by name, so a custom Level that shares a standard level's name also
		// passes.
		return levelSet.contains(record.getLevel().getName());
	}

	public void addLevel(Level level) {
		ParameterValidator.assertNotNull("level", level);
		levelSet.add(level.getName());
	}

}
