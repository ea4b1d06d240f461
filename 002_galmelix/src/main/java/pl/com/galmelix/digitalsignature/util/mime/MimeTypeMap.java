package pl.com.galmelix.digitalsignature.util.mime;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import pl.com.galmelix.platform.support.PlatformSupport;
import pl.com.galmelix.settings.session.SessionState;
import pl.com.galmelix.util.FileUtil;
import pl.com.galmelix.digitalsignature.util.viewer.BaseViewer;

/**
 * Maps file extensions to the class names of their handlers and creates
 * the handlers. Followed with a singleton pattern.
 */
public class MimeTypeMap {
	/**
	 * mappings
	 */
	private Map<String, String> mappings = null;
	/**
	 * set from a system property during class initialization
	 */
	private static boolean legacyMode = false;
	/**
	 * instance
	 */
	private static MimeTypeMap instance = null;

	/**
	 * Singleton pattern
	 * 
	 * @return singleton instance
	 */
	public synchronized static MimeTypeMap getInstance() {
		if (instance == null) {
			instance = new MimeTypeMap(buildMappings());
		}
		return instance;
	}

	/**
	 * private for singleton pattern
	 * 
	 * @param mappings
	 *        mappings
	 */
	private MimeTypeMap(Map<String, String> mappings) {
		this.mappings = mappings;
	}

	/**
	 * knows what is bound to certain file extension
	 * 
	 * @param ext
	 *        file name whose extension is probed into bindings
	 * @return fully qualified name of handler's class
	 */
	public String lookup(final String ext) {
		String ex = FileUtil.getExtension(ext);
		String className = this.mappings.get(ex);
		return className == null ? null : className;
	}

	/**
	 * loads class with certain extension
	 * 
	 * @param ext
	 *        file name
	 * @return returns class assigned to a certain handler of certain file
	 *         extension
	 */
	public Class<?> loadClass(final String ext) {
		Class<?> retClass = null;
		try {
			String className = lookup(ext);
			if (className != null)
				retClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			retClass = null;
		}

		return retClass;
	}

	/**
	 * Instantiates handler with certain parameters
	 * 
	 * @param toInstantiateWith
	 *        loaded class to create handler with
	 * @param downlevel
	 *        passed to the handler's constructor
	 * @return new working handler to further proceed with
	 */
	public BaseViewer instantiate(final Class<?> toInstantiateWith,
			final boolean downlevel) {
		BaseViewer retHandler = null;
		try {
			Constructor<?> constructor;
			Class<?>[] arrayArguments = { Boolean.TYPE };
			constructor = toInstantiateWith.getConstructor(arrayArguments);
			retHandler = (BaseViewer) constructor.newInstance(new Boolean(
					downlevel));
		} catch (Exception t) {
			t.printStackTrace();
			retHandler = createDefault(downlevel);
		}
		return retHandler;
	}

	/**
	 * Creates default handler
	 * 
	 * @param downlevel
	 *        not used
	 * @return default
	 */
	public BaseViewer createDefault(final boolean downlevel) {
		return null;
	}

	/**
	 * creates alternative default handler
	 * 
	 * @param downlevel
	 *        passed to the handler's constructor
	 * @return alternative default
	 */
	public BaseViewer createAlternative(final boolean downlevel) {
		return new TextViewer(downlevel);
	}

	/**
	 * Builds the extension to handler mappings
	 * 
	 * @return built mappings
	 */
	private static Map<String, String> buildMappings() {
		try {
			Map<String, String> mappings = new HashMap<String, String>();
			if (SessionState.isActive()) {
				mappings.put(stringTable[9],
						stringTable[17]);
				mappings.put(stringTable[8],
						stringTable[10]);
			}
			else {
				mappings.put(stringTable[13],
						stringTable[18]);
				mappings.put(stringTable[25], stringTable[26]);
			}

			mappings.put(stringTable[20], stringTable[28]);
			mappings.put(stringTable[27], stringTable[28]);
			mappings.put(stringTable[14], stringTable[28]);
			mappings.put(stringTable[6], stringTable[28]);
			mappings.put(stringTable[0], stringTable[28]);
			mappings.put(stringTable[4], stringTable[3]);
			mappings.put(stringTable[5], stringTable[7]);
			mappings.put(stringTable[23], stringTable[16]);
			mappings.put(stringTable[1], stringTable[16]);
			mappings.put(stringTable[2], stringTable[16]);
			mappings.put(stringTable[11], stringTable[16]);
			mappings.put(stringTable[12], stringTable[16]);

			if (legacyMode
					&& PlatformSupport.isAvailable()) {
				mappings.put(stringTable[15], stringTable[10]);
			} else {
				mappings.put(stringTable[19], stringTable[22]);
			}
			return mappings;
		} catch (Exception t) {
			return new HashMap<String, String>();
		}
	}

	private static final String[] stringTable;

	// decodes the string table: chunks of the first string with seed 31,
	// then chunks of the second string with seed 67; afterwards reads the
	// system property that sets legacyMode
	static {
		String[] strings = new String[29];
		int n = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = 4;
		int pos = -1;
		decoding: while (true) {
			int seed = 31;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				switch (mode) {
				case 0:
					strings[n++] = new String(decode(chunk, seed)).intern();
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;	// switch
					}
					stringTable = strings;
					legacyMode = false;
					instance = null;
					String property = System.getProperty(stringTable[21]);
					legacyMode = property != null
							&& property.startsWith(stringTable[24]);
					break decoding;
				default:
					strings[n++] = new String(decode(chunk, seed)).intern();
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue decoding;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = 3;
					pos = -1;
					break;	// switch
				}	// switch
				seed = 67;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}

	private static char[] decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int charCount = chars.length;
		// the first character is always decoded
		for (int i = 0; i == 0 || i < charCount; i++) {
			char ch = chars[i];
			switch (i % 7) {
			case 0:
				chars[i] = (char) (ch ^ (seed ^ 120));
				break;
			case 1:
				chars[i] = (char) (ch ^ (seed ^ 63));
				break;
			case 2:
				chars[i] = (char) (ch ^ (seed ^ 63));
				break;
			case 3:
				chars[i] = (char) (ch ^ (seed ^ 24));
				break;
			case 4:
				chars[i] = (char) (ch ^ (seed ^ 73));
				break;
			case 5:
				chars[i] = (char) (ch ^ (seed ^ 90));
				break;
			default:
				chars[i] = (char) (ch ^ (seed ^ 54));
				break;
			}
		}
		return chars;
	}
}
