/*
 * Names of the elements and attributes that Settings reads from the settings XML and that
 * CipherSettings reads and writes; the private constructor prevents instances.
 */
package pl.com.galmelix.crypto.settings;

/**
 * Element and attribute names of the settings XML.
 */
public final class SettingsKeys {

	public static final String ROOT_ELEMENT = "settings";
	public static final String SIGNING = "signing";
	public static final String PROVIDER_TYPE = "providerType";
	public static final String TIME_STAMPING = "timeStamping";
	public static final String LOCAL_STORE = "localStore";
	public static final String DIRECTORY = "directory";
	public static final String OPTION = "option";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String ENABLED = "enabled";
	public static final String URL = "url";
	public static final String POLICY = "policy";
	public static final String AUTHORISATION = "authorisation";
	public static final String PASSWORD = "password";
	/**
	 * Used both as an element directly under the root, listing key stores, and as an attribute of
	 * the timeStamping element.
	 */
	public static final String KEY_STORE = "keyStore";
	public static final String LOCATION = "location";
	public static final String CIPHER = "cipher";
	public static final String ALGORITHM = "algorithm";
	public static final String KEY_LENGTH = "keyLength";

	private SettingsKeys() {
	}
}
