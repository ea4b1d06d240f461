/*
 * Holds the text parts of a document bundle, all set once in the constructor. The getters return
 * the stored references, so the items and entries arrays are shared with the caller and can still
 * be changed through them.
 */
package pl.com.galmelix.model;

/**
 * Parts of a document bundle as text.
 */
public class Config {

	private final String meta, info, summary, settings, options, layout, footerData;
	private final String[] items, entries;

	/**
	 * Stores each argument as given, with no null or empty checks and no copy of the arrays.
	 */
	public Config(String meta, String info, String summary, String[] items, String[] entries,
			String settings, String options, String layout, String footerData) {
		this.meta = meta;
		this.info = info;
		this.summary = summary;
		this.items = items;
		this.entries = entries;
		this.settings = settings;
		this.options = options;
		this.layout = layout;
		this.footerData = footerData;
	}

	public String getMeta() {
		return meta;
	}

	public String getInfo() {
		return info;
	}

	public String getSummary() {
		return summary;
	}

	public String[] getItems() {
		return items;
	}

	public String[] getEntries() {
		return entries;
	}

	public String getSettings() {
		return settings;
	}

	public String getOptions() {
		return options;
	}

	public String getLayout() {
		return layout;
	}

	public String getFooterData() {
		return footerData;
	}
}
