package pl.com.galmelix.digitalsignature.util;

import java.net.URI;
import java.security.CodeSource;

/** Where the application runs from: the folder of its classes or of its jar. */
public class AppLocation {

	private AppLocation() {
	}

	/** The folder as a URI ending in a slash, or null when it cannot be told. */
	public static URI getLocation() {
		try {
			CodeSource source = AppLocation.class.getProtectionDomain().getCodeSource();
			// A class loader can give no code source.
			if (source == null)
				return null;
			URI uri = source.getLocation().toURI();
			// A folder of classes already ends in a slash; for a jar, resolve(".") gives its
			// folder, so file:/app/lib/x.jar becomes file:/app/lib/.
			return uri.getPath().endsWith("/") ? uri : uri.resolve(".");
		} catch (Exception e) {
			// A failed URI conversion or a security error also gives null.
			return null;
		}
	}
}
