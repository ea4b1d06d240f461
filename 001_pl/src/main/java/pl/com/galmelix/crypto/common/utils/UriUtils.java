package pl.com.galmelix.crypto.common.utils;

import java.io.File;
import java.net.URI;

/**
 * URIs of documents.
 */
public class UriUtils {

	/** @return the URI of the folder that holds the target */
	public static String deriveBaseUri(URI target) {
		// Resolving "." drops the last segment: file:/a/b/doc.xml gives file:/a/b/.
		return target.resolve(".").toString();
	}

	/** @return the path of a file URI, the decoded URI otherwise */
	public static String toDisplayString(URI uri) {
		// File needs an absolute, hierarchical file URI.
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return new File(uri).getPath();
		return uri.getScheme() == null ? uri.getPath() : uri.getScheme() + ":" + uri.getSchemeSpecificPart();
	}
}
