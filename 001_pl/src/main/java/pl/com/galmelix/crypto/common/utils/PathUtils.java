package pl.com.galmelix.crypto.common.utils;

import java.net.URI;

/**
 * Names of signed files.
 */
public class PathUtils {

	/** @return the last segment of the URI's path */
	public static String getFileName(URI uri) {
		// Opaque URIs have no path, so the scheme-specific part is used: "urn:a/b.xml" gives
		// "b.xml".
		String path = uri.getPath() != null ? uri.getPath() : uri.getSchemeSpecificPart();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getDisplayName(URI uri) {
		return UriUtils.toDisplayString(uri);
	}
}
