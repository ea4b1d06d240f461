package pl.com.galmelix.settings;

import java.util.Properties;

public class Settings2 {

	public static final String TEXT_48;
	public static final String TEXT_6;
	public static final String TEXT_49;
	public static final String TEXT_44;
	public static final String TEXT_17;
	public static final String TEXT_12;
	public static final String TEXT_21;
	public static final String TEXT_13;
	public static final String TEXT_3;
	public static final String TEXT_46;
	public static final String TEXT_50;
	public static final String TEXT_32;
	public static final String TEXT_27;
	public static final String TEXT_39;
	public static final String TEXT_18;
	public static final String TEXT_19;
	public static final String TEXT_31;
	public static final String TEXT_24;
	public static final String TEXT_35;
	public static final String TEXT_22;
	public static final String TEXT_36;
	public static final String TEXT_15;
	public static final String TEXT_41;
	public static final String TEXT_14;
	public static final String TEXT_38;

	private static Properties properties;
	private static boolean verbose;
	private static int retryCount;
	private static int timeout;
	private static int level;
	private static boolean compressed;
	private static boolean encrypted;
	private static boolean logging;
	private static boolean cacheEnabled;
	private static boolean strict;
	private static boolean secure;
	private static boolean active;
	private static boolean paused;
	private static boolean silent;
	private static boolean quiet;
	private static boolean readOnly;
	private static String name;
	private static boolean offline;
	private static boolean locked;
	private static String label;
	private static String version;
	private static int priority;
	private static boolean trusted;
	private static boolean enabled;
	private static int[] data;


	private static final String[] strings;

	static {
		String[] table = new String[52];
		int tableIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkSize = 18;
		int offset = -1;
		int key = 74;
		boolean lastPart = false;
		String chunk;
		setData(null);
		while (true) {
			chunk = encoded.substring(++offset, offset + chunkSize);
			char[] charArray = chunk.toCharArray();
			int index = 0;
			// each character is XORed with the part key and a mask repeating every seven characters
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 68;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 76;
					break;
				}
				charArray[index] = (char) (charArray[index] ^ (key ^ mask));
				index++;
			} while (index < charArray.length);

			table[tableIndex++] = new String(charArray).intern();
			if ((offset = offset + chunkSize) < encodedLength) {
				chunkSize = encoded.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkSize = 22;
			offset = -1;
			key = 108;
			lastPart = true;
		}
		strings = table;
		TEXT_48 = strings[48];
		TEXT_6 = strings[6];
		TEXT_49 = strings[49];
		TEXT_44 = strings[44];
		TEXT_17 = strings[17];
		TEXT_12 = strings[12];
		TEXT_21 = strings[21];
		TEXT_13 = strings[13];
		TEXT_3 = strings[3];
		TEXT_46 = strings[46];
		TEXT_50 = strings[50];
		TEXT_32 = strings[32];
		TEXT_27 = strings[27];
		TEXT_39 = strings[39];
		TEXT_18 = strings[18];
		TEXT_19 = strings[19];
		TEXT_31 = strings[31];
		TEXT_24 = strings[24];
		TEXT_35 = strings[35];
		TEXT_22 = strings[22];
		TEXT_36 = strings[36];
		TEXT_15 = strings[15];
		TEXT_41 = strings[41];
		TEXT_14 = strings[14];
		TEXT_38 = strings[38];
		properties = new Properties();
		verbose = 0 != 0;
		retryCount = 0;
		timeout = 0;
		level = 1;
		compressed = 0 != 0;
		encrypted = 0 != 0;
		logging = 0 != 0;
		cacheEnabled = 0 != 0;
		strict = 0 != 0;
		secure = 0 != 0;
		active = 0 == 0;
		paused = 0 != 0;
		silent = 0 != 0;
		quiet = 0 != 0;
		readOnly = 0 != 0;
		name = null;
		offline = 0 != 0;
		locked = 0 != 0;
		label = null;
		version = null;
		priority = 1;
		trusted = 0 != 0;
		enabled = 0 != 0;
	}


	public static boolean isEnabled() {
		return enabled;
	}
	public static void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * Apply a setting and remember it in the properties
	 *
	 * @param key   - setting name
	 * @param value - setting value
	 * @throws Exception if the key is not known
	 */
	public static void applyOption(String key, String value) throws Exception {

		if (strings[7].equalsIgnoreCase(key)) {
			setVerbose(Boolean.valueOf(value));
		} else if (strings[4].equalsIgnoreCase(key)) {
			setIgnored(Boolean.valueOf(value));
		} else if (strings[5].equalsIgnoreCase(key)) {
			setRetryCount(Integer.valueOf(value));
		} else if (strings[26].equalsIgnoreCase(key)) {
			setTimeout(Integer.valueOf(value));
		} else if (strings[20].equalsIgnoreCase(key)) {
			setLevel(Integer.valueOf(value));
		} else if (strings[29].equalsIgnoreCase(key)) {
			setCompressed(Boolean.valueOf(value));
		} else if (strings[8].equalsIgnoreCase(key)) {
			setEncrypted(Boolean.valueOf(value));
		} else if (strings[25].equalsIgnoreCase(key)) {
			setLogging(Boolean.valueOf(value));
		} else if (strings[40].equalsIgnoreCase(key)) {
			setCacheEnabled(Boolean.valueOf(value));
		} else if (strings[30].equalsIgnoreCase(key)) {
			setStrict(Boolean.valueOf(value));
		} else if (strings[10].equalsIgnoreCase(key)) {
			setSecure(Boolean.valueOf(value));
		} else if (strings[11].equalsIgnoreCase(key)) {
			setActive(Boolean.valueOf(value));
		} else if (strings[9].equalsIgnoreCase(key)) {
			setPaused(Boolean.valueOf(value));
		} else if (strings[23].equalsIgnoreCase(key)) {
			setLocked(Boolean.valueOf(value));
		} else if (strings[47].equalsIgnoreCase(key)) {
			setEnabled(Boolean.valueOf(value));
		} else if (strings[1].equalsIgnoreCase(key)) {
			setTrusted(Boolean.valueOf(value));
		} else if (strings[37].equalsIgnoreCase(key)) {
			setSilent(Boolean.valueOf(value));
		} else if (strings[45].equalsIgnoreCase(key)) {
			setQuiet(Boolean.valueOf(value));
		} else if (strings[33].equalsIgnoreCase(key)) {
			setLabel(value);
		} else if (strings[28].equalsIgnoreCase(key)) {
			setVersion(value);
		} else if (strings[16].equalsIgnoreCase(key)) {
			setName(value);
		} else if (strings[42].equalsIgnoreCase(key)) {
			setReadOnly(Boolean.valueOf(value));
		} else if (strings[43].equalsIgnoreCase(key)) {
			setOffline(Boolean.valueOf(value));
		} else if (strings[2].equalsIgnoreCase(key)) {
			setPriority(Integer.valueOf(value));
		} else {
			throw new Exception(strings[0] + key);
		}
		properties.setProperty(key, value);
	}

	/**
	 * Get the name
	 *
	 * @return name
	 */
	public static String getName() {
		return name;
	}

	/**
	 * Set the name to value
	 *
	 * @param value - name
	 */
	public static void setName(String value) {
		name = value;
	}

	/**
	 * Get the applied properties
	 *
	 * @return properties
	 */
	public static Properties getProperties() {
		return properties;
	}

	/**
	 * Get the verbose flag
	 *
	 * @return verbose flag
	 */
	public static boolean isVerbose() {
		return verbose;
	}

	/**
	 * Set the verbose flag
	 *
	 * @param value - flag
	 */
	private static void setVerbose(boolean value) {
		verbose = value;
	}

	/**
	 * Always returns true
	 *
	 * @return true
	 */
	public static boolean isAvailable() {
		return true;
	}

	/**
	 * Accepts a flag and does nothing with it
	 *
	 * @param value is ignored
	 */
	private static void setIgnored(boolean value) {
	}

	/**
	 * Get the retry count
	 *
	 * @return retry count
	 */
	public static int getRetryCount() {
		return retryCount;
	}

	/**
	 * Set the retry count
	 *
	 * @param value - retry count
	 */
	private static void setRetryCount(int value) {
		retryCount = value;
	}

	/**
	 * Get the timeout value
	 *
	 * @return timeout
	 */
	public static int getTimeout() {
		return timeout;
	}

	/**
	 * Set the timeout value
	 *
	 * @param value - timeout
	 */
	private static void setTimeout(int value) {
		timeout = value;
	}

	/**
	 * Get the level
	 *
	 * @return level
	 */
	public static int getLevel() {
		return level;
	}

	/**
	 * Set the level
	 *
	 * @param value - level
	 */
	private static void setLevel(int value) {
		level = value;
	}

	/**
	 * Get the compressed flag
	 *
	 * @return compressed flag
	 */
	public static boolean isCompressed() {
		return compressed;
	}

	/**
	 * Set the compressed flag
	 *
	 * @param value - flag
	 */
	private static void setCompressed(boolean value) {
		compressed = value;
	}

	/**
	 * Get the encrypted flag
	 *
	 * @return encryption flag
	 */
	public static boolean isEncrypted() {
		return encrypted;
	}

	/**
	 * Set the encrypted flag
	 *
	 * @param value - flag
	 */
	private static void setEncrypted(boolean value) {
		encrypted = value;
	}

	/**
	 * Get the logging flag
	 *
	 * @return logging flag
	 */
	public static boolean isLogging() {
		return logging;
	}

	/**
	 * Set the logging flag
	 *
	 * @param value - flag
	 */
	private static void setLogging(boolean value) {
		logging = value;
	}

	/**
	 * Get the cacheEnabled flag
	 *
	 * @return cacheEnabled flag
	 */
	public static boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 * Set the cacheEnabled flag
	 *
	 * @param value - flag
	 */
	private static void setCacheEnabled(boolean value) {
		cacheEnabled = value;
	}

	/**
	 * Determine if setting is strict
	 *
	 * @return strict flag
	 */
	public static boolean isStrict() {
		return strict;
	}

	/**
	 * Set the strict flag
	 *
	 * @param value - flag
	 */
	public static void setStrict(boolean value) {
		strict = value;
	}

	/**
	 * Determine is setting is secure
	 *
	 * @return secure flag
	 */
	public static boolean isSecure() {
		return secure;
	}

	/**
	 * Set the secure flag
	 *
	 * @param value - flag
	 */
	public static void setSecure(boolean value) {
		secure = value;
	}

	/**
	 * Get the active flag
	 *
	 * @return active
	 */
	public static boolean isActive() {
		return active;
	}

	/**
	 * Set the active flag
	 *
	 * @param value - flag
	 */
	public static void setActive(boolean value) {
		active = value;
	}

	/**
	 * Get the paused flag
	 *
	 * @return paused flag
	 */
	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Set the paused flag
	 *
	 * @param value - flag
	 */
	public static void setPaused(boolean value) {
		paused = value;
	}

	/**
	 * Determine if locked
	 *
	 * @return locked flag
	 */
	public static boolean isLocked() {
		return locked;
	}

	/**
	 * Set the locked flag
	 *
	 * @param value flag
	 */
	public static void setLocked(boolean value) {
		locked = value;
	}

	/**
	 * Determines if trusted
	 *
	 * @return trusted flag
	 */
	public static boolean isTrusted() {
		return trusted;
	}

	/**
	 * Set the trusted flag
	 *
	 * @param value - flag
	 */
	public static void setTrusted(boolean value) {
		trusted = value;
	}

	/**
	 * Determine if setting is silent
	 *
	 * @return silent flag
	 */
	public static boolean isSilent() {
		return silent;
	}

	/**
	 * Set the silent flag
	 *
	 * @param value - flag
	 */
	public static void setSilent(boolean value) {
		silent = value;
	}

	/**
	 * Determine if quiet
	 *
	 * @return quiet flag
	 */
	public static boolean isQuiet() {
		return quiet;
	}

	/**
	 * Set the quiet flag
	 *
	 * @param value - flag
	 */
	public static void setQuiet(boolean value) {
		quiet = value;
	}

	/**
	 * Get the label with a prefix when label and version are both set,
	 * non-empty and shorter than 50 characters, otherwise an empty string.
	 * When data is set, the plain label is returned.
	 *
	 * @return label
	 */
	public static String getLabel() {
		if (getData() != null) {
			return label;
		}
		if (label != null && version != null && !label.isEmpty() && !version.isEmpty()
				&& label.length() < 50 && version.length() < 50) {
			return strings[51] + label;
		}
		return "";
	}

	/**
	 * Set the label
	 *
	 * @param value - label to set
	 */
	public static void setLabel(String value) {
		if (value != null && value.length() < 50) {
			label = value;
		}
	}

	/**
	 * Get the version set from the properties (when label and version are both
	 * non-empty and shorter than 50 characters) or, if not set, the
	 * implementation version of the package.
	 *
	 * @return version
	 */
	public static String getVersion() {
		if (Settings2.getData() != null) {
			return version;
		}
		if (label != null && version != null && !label.isEmpty() && !version.isEmpty()
				&& label.length() < 50 && version.length() < 50) {
			return version;
		}
		String implVersion = null;
		try {
			implVersion = Settings2.class.getPackage().getImplementationVersion();
		} catch (Exception e) {
			// no package version available
		}
		if (implVersion != null && !implVersion.isEmpty()) {
			return implVersion;
		}
		return strings[34];
	}

	/**
	 * Set the version
	 *
	 * @param value - verison to set
	 */
	public static void setVersion(String value) {
		if (value != null && value.length() < 50) {
			version = value;
		}
	}

	/**
	 * Set the readOnly flag
	 *
	 * @param value flag
	 */
	public static void setReadOnly(boolean value) {
		readOnly = value;
	}

	/**
	 * Get the readOnly flag
	 *
	 * @return readOnly flag
	 */
	public static boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Set the offline flag
	 *
	 * @param value flag
	 */
	public static void setOffline(boolean value) {
		offline = value;
	}

	/**
	 * Get the offline flag
	 *
	 * @return offline flag
	 */
	public static boolean isOffline() {
		return offline;
	}

	/**
	 * Get the priority value
	 *
	 * @return priority
	 */
	public static int getPriority() {
		return priority;
	}

	/**
	 * Set the priority to value
	 *
	 * @param value to set
	 */
	public static void setPriority(int value) {
		priority = value;
	}

	public static void setData(int[] value) {
		data = value;
	}
	public static int[] getData() {
		return data;
	}

	private static Exception wrapException(Exception e) {
		return e;
	}
}
