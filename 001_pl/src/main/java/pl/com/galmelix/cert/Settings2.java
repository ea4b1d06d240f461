/*
 * Holds a set of named string settings and two flags as plain properties. Setters store their
 * argument as given, with no checks or conversion, and nothing in the class links one field to
 * another.
 */
package pl.com.galmelix.cert;

public class Settings2 {
	private String title;
	private String url;
	private String user;
	private String password;
	private String alias;
	private String keystore;
	/**
	 * Defaults: not locked and enabled, with no label or tag until they are set.
	 */
	private boolean locked = false;
	private boolean enabled = true;
	private String label = null;
	private String tag = null;
	/**
	 * Description, like title, url, user, password, alias and keystore, stays null until set.
	 */
	private String description;

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return this.user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getKeystore() {
		return this.keystore;
	}

	public void setKeystore(String keystore) {
		this.keystore = keystore;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The locked and enabled flags are independent, and setting one leaves the other unchanged.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
