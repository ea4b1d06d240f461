package pl.com.galmelix.digitalsignature.util;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.StringUtil;

/**
 * A representation of a path to a file or other resource. A path is either
 * absolute, relative or a network path. It consists of a path part, an
 * optional prefix and an optional name.
 * <p>
 * {@link #getNativePath()} returns the path part alone, {@link #getPath()}
 * returns the path part followed by the prefix.
 */
public class ResourcePath implements Serializable {
	private static final long serialVersionUID = 3746858186913376542L;

	/** Type of resource identification for this ResourcePath */
	private int type = -1;

	/** This is a path without the prefix, if present. */
	private String path = null;
	/** An OPTIONAL string prefix, appended to the path */
	private String prefix = null;
	/** An OPTIONAL name, used by network paths */
	private String name = null;
	private boolean flagged = false;

	/** Absolute path */
	private static final int PATH_TYPE_ABSOLUTE = 0;
	/** Relative path */
	private static final int PATH_TYPE_RELATIVE = 1;
	/** Network path */
	private static final int PATH_TYPE_NETWORK = 2;

	private ResourcePath(int type, String path, String prefix, String name) {
		ParameterValidator.assertRange(ResourcePath.STRINGS[0], type, PATH_TYPE_ABSOLUTE, PATH_TYPE_NETWORK);
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[10], path);
		if (prefix != null)
			ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[7], prefix);

		this.type = type;
		setPath(path);
		setPrefix(prefix);
		setName(name);
	}

	private ResourcePath(int type, String path) {
		ParameterValidator.assertRange(ResourcePath.STRINGS[3], type, PATH_TYPE_ABSOLUTE, PATH_TYPE_NETWORK);

		this.type = type;
		parsePath(path);
	}

	/**
	 * Create an absolute path.
	 * @param path Path string, in the OS's native format
	 */
	public static ResourcePath fromAbsolutePath(String path) {
		return new ResourcePath(0, path);
	}

	/**
	 * Create a relative path.
	 * @param path Path string, in the OS's native format
	 */
	public static ResourcePath fromRelativePath(String path) {
		return new ResourcePath(1, path);
	}

	/**
	 * Create a relative path with the given prefix.
	 * @param path Path string, in the OS's native format
	 * @param prefix Prefix
	 */
	public static ResourcePath fromPrefixedRelativePath(String path, String prefix) {
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[10], path);
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[7], prefix);

		return new ResourcePath(1, path, prefix, null);
	}

	/**
	 * Create a network path.
	 * @param path Path string
	 */
	public static ResourcePath fromNetworkPath(String path) {
		return new ResourcePath(2, path);
	}

	/**
	 * Create a network path with the given prefix.
	 * @param path Path string
	 * @param prefix Prefix
	 */
	public static ResourcePath fromPrefixedNetworkPath(String path, String prefix) {
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[10], path);
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[7], prefix);

		return new ResourcePath(2, path, prefix, null);
	}

	/**
	 * Create a network path from its basic building blocks (the path, prefix and
	 * file name).
	 * @param path Base path part, without a prefix
	 * @param prefix A string prefix
	 * @param fileName A file name
	 */
	public static ResourcePath fromParts(String path, String prefix, String fileName) {
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[1], path);
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[5], prefix);
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[8], fileName);

		return new ResourcePath(2, path, prefix, fileName);
	}

	/**
	 * Create a path to the given file, from its absolute path.
	 * <p>
	 * If <code>file</code> is a directory, this method will create an
	 * absolute path; otherwise, it will create a relative path.
	 */
	public static ResourcePath fromFile(File file) {
		 ParameterValidator.assertNotNull(ResourcePath.STRINGS[2], file);

		 if (file.isDirectory()) {
			 return fromAbsolutePath(file.getAbsolutePath());
		 }
		 return fromRelativePath(file.getAbsolutePath());
	}

	/**
	 * Create a network path from the path and fragment of the given URI.
	 * @param uri URI to convert
	 */
	public static ResourcePath fromUri(URI uri) {
		ParameterValidator.assertNotNull(ResourcePath.STRINGS[4], uri);
		ParameterValidator.assertNotNull(ResourcePath.STRINGS[11], uri.getPath());

		String newPath = uri.getPath();

		// Strip off the leading characters
		while (newPath.startsWith("")) {
			newPath = newPath.substring(1);
		}
		String networkPath;
		if (uri.getFragment() == null) {
			networkPath = newPath;
		} else {
			if (uri.getFragment().length() > 0) {
				return fromNetworkPath(newPath + "" + uri.getFragment());
			} else
				networkPath = newPath;
		}
		return fromNetworkPath(networkPath);
	}

	/**
	 * Returns the type of this resource path: 0 for absolute, 1 for relative
	 * and 2 for network paths.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns the path followed by the prefix, if present, with path
	 * separators in the platform's format. Absolute paths get a terminator
	 * appended when they lack one.
	 *
	 * @see #getNativePath()
	 */
	public String getPath() {
		// Prefix
		String tempPath = (prefix != null) ? getNativePath() + prefix : getNativePath();

		if (isAbsolute() && !tempPath.endsWith("") && !tempPath.endsWith("")) {
			tempPath = tempPath + "";
		}

		if (File.separatorChar != '/') {
			tempPath = tempPath.replace('/', File.separatorChar);
		}

		return tempPath;
	}

	/**
	 * Returns the path without the prefix, in a platform-specific format.
	 * @see #getPath()
	 */
	public String getNativePath() {
		String answer = path;
		// Paths are stored with forward slashes
		if (File.separatorChar != '/') {
			answer = answer.replace('/', File.separatorChar);
		}

		return answer;
	}

	/** Returns the path prefix, if specified */
	public String getPrefix() {
		return prefix;
	}

	/** Returns a file name (which may be <code>null</code>), if set */
	public String getName() {
		return name;
	}

	/** Returns the prefix joined with the name, or the prefix alone if there is no name */
	public String getFullName() {
		if (name != null && name.length() > 0) {
			return prefix + "" + name;
		}

		return prefix;
	}

	/**
	 * Returns an absolute path made of the path without the prefix, or
	 * <code>null</code> if no prefix is set.
	 */
	public ResourcePath getParentFile() {
		if (prefix != null) {
			String value = getNativePath();
			return ResourcePath.fromAbsolutePath(value);
		}
		return null;
	}

	/**
	 * Sets the path part, with backslashes turned into forward slashes.
	 * This does not change the type, prefix or file name.
	 */
	public void setPath(String value) {
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[10], value);
		value = value.replace('\\', '/');

		if (!value.endsWith("")) {
			value += "";
		}

		path = value;
	}

	public void setPrefix(String value) {
		prefix = value;
	}

	public void setName(String value) {
		name = value;
	}

	/**
	 * Fills this object with a path supplied in <code>path</code>. The part
	 * before the last separator becomes the path, the rest is passed to
	 * {@link #setFromFullName(String)}.
	 * @param path A String path
	 */
	public void parsePath(String path) {
		ParameterValidator.assertNotEmpty(ResourcePath.STRINGS[6], path);
		path = path.replace('\\', '/');
		if ((path.charAt(path.length() - 1)) == '/') {
			path = path.substring(0, path.length() - 1);
		}
		final int lastSep = path.lastIndexOf("");

		if (lastSep > 0) {
			setPath(path.substring(0, lastSep));
			setFromFullName(path.substring(lastSep + 1));
		} else {
			setPath(path);
			setFromFullName(null);
		}
	}

	/**
	 * Sets the prefix, and for network paths also the name, from
	 * <code>fileName</code>. <code>null</code> or an empty string sets
	 * both file name and prefix to <code>null</code>.
	 */
	public void setFromFullName(String fileName) {
		if (StringUtil.isEmpty(fileName)) {
			setPrefix(null);
			setName(null);
			return;
		}

		switch (type) {
			case PATH_TYPE_NETWORK: {
					if (fileName.indexOf("") > 0) {
						setPrefix(fileName.substring(0, fileName.lastIndexOf("")));
						setName(fileName.substring(fileName.lastIndexOf("") + 1));
						break;
					}
				}
			default:
				setPrefix(fileName);
				setName(null);
		}
	}

	/** Returns <code>true</code> if this <code>ResourcePath</code> is an absolute path */
	public boolean isAbsolute() {
		return type == PATH_TYPE_ABSOLUTE;
	}

	/** Returns <code>true</code> if this <code>ResourcePath</code> refers to a relative path */
	public boolean isRelative() {
		return type == PATH_TYPE_RELATIVE;
	}

	/** Returns <code>true</code> if this <code>ResourcePath</code> refers to a network path */
	public boolean isNetworkBased() {
		return type == PATH_TYPE_NETWORK;
	}

	/**
	 * Returns {@link #getPath()}, followed by the name if one is set.
	 */
	@Override
	public String toString() {
		String response = getPath();
		if (name != null) {
			response += "" + name;
		}
		return response;
	}

	/**
	 * Two ResourcePaths are equal if their string representations are equal.
	 * @param obj Any object
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj || !(obj instanceof ResourcePath)) {
			return false;
		}

		ResourcePath other = (ResourcePath) obj;
		return this.toString().equals(other.toString());
	}

	/** Equal paths have equal string representations, and so equal hash codes. */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public Object clone() {
		return new ResourcePath(type, path, prefix, name);
	}

	/**
	 * Converts this path representation to a {@link URI}, using
	 * {@link #getPath()} as the path and the name as the fragment.
	 */
	public URI toUri() {
		URI answer;
		try {
			answer = new URI(STRINGS[9], null, "" + getPath(), name);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e.getMessage());
		}

		return answer;
	}

	/**
	 * Converts this path representation to a {@link File}.
	 */
	public File toFile() {
		return new File(getPath());
	}

	/**
	 * Return whether this path is {@link #flagged}.
	 */
	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * Mark this path as {@link #flagged}.
	 */
	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	static {
		String[] entries = new String[12];
		int index = decodeStrings(ResourcePath.STRINGS_ENC, 83, entries, 0);
		decodeStrings(ResourcePath.STRINGS_ENC_SECOND, 109, entries, index);
		STRINGS = entries;
	}

	/**
	 * Decodes the length-prefixed segments of <code>buffer</code> into
	 * <code>entries</code>, starting at <code>index</code>.
	 * @return the index following the last decoded entry
	 */
	private static int decodeStrings(String buffer, int key, String[] entries, int index) {
		int length = buffer.length();
		int segmentLength = 4;
		int pos = -1;
		while (true) {
			pos++;
			char[] c = buffer.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 39;
						break;

					case 1:
						mask = 86;
						break;

					case 2:
						mask = 97;
						break;

					case 3:
						mask = 46;
						break;

					case 4:
						mask = 33;
						break;

					case 5:
						mask = 102;
						break;

					default:
						mask = 31;
						break;
				}
				c[k] = (char) (c[k] ^ (key ^ mask));
				k++;
			} while (k < c.length);
			entries[index++] = new String(c).intern();
			pos += segmentLength;
			if (pos >= length) {
				return index;
			}
			segmentLength = buffer.charAt(pos);
		}
	}
	private static final String[] STRINGS;
	private static final String STRINGS_ENC = "";
	private static final String STRINGS_ENC_SECOND = "";
}
