/*
 * Java logging FileHandler that passes records through a LogConfigFilter built from the given
 * LogConfig and exposes that config through ConfigurableHandler.
 */
package pl.com.galmelix.log.handlers;

import java.io.IOException;
import java.util.logging.FileHandler;

import pl.com.galmelix.log.config.LogConfig;
import pl.com.galmelix.log.config.LogConfigFilter;
import pl.com.galmelix.xml.XmlNodeHolder;

public class FileLogHandler extends FileHandler implements ConfigurableHandler {

	private LogConfig config;

	public FileLogHandler(String pattern, boolean append, LogConfig config) throws IOException, SecurityException {

		super(pattern, append);

		UrlLogHandler.getKeys();
		this.config = config;
		setFilter(new LogConfigFilter(config));
		// When XmlNodeHolder holds no strings, UrlLogHandler's shared static keys are replaced
		// with a new three-element array.
		if (XmlNodeHolder.getStrings() == null) {
			UrlLogHandler.setKeys(new int[3]);
		}
	}

	@Override
	public LogConfig getConfig() {

		return this.config;
	}
}
