package pl.com.galmelix.crypto.library.simple;

import java.io.File;
import java.net.URI;

import pl.com.galmelix.xml.g.DataObjectReferenceElement;

/**
 * Builds the references of simple requests.
 */
public final class SimpleUtils {

	private SimpleUtils() {
	}

	/**
	 * @param uri location of the data to read: a URI, or a file path
	 * @return reference to the data
	 * @throws IllegalArgumentException if the text is no URI
	 */
	public static DataObjectReferenceElement createInputURI(String uri) {
		// toASCIIString percent-encodes characters outside ASCII, e.g. in a file name.
		return new DataObjectReferenceElement(toUri(uri).toASCIIString());
	}

	/**
	 * @param uri where to write the result: a URI, or a file path
	 * @return reference to the result
	 * @throws IllegalArgumentException if the text is no URI
	 */
	public static DataObjectReferenceElement createOutputURI(String uri) {
		return new DataObjectReferenceElement(toUri(uri).toASCIIString());
	}

	/** A text without a scheme (a drive letter is none) is a file path, made absolute. */
	private static URI toUri(String text) {
		// A scheme needs two or more characters, so "C:\data\a.xml" is a path and "file:/a.xml" a
		// URI. URI.create throws on bad syntax.
		if (text.matches("(?s)[A-Za-z][A-Za-z0-9+.\\-]+:.*")) {
			return URI.create(text);
		}
		// A relative path is resolved against the working directory.
		return new File(text).getAbsoluteFile().toURI();
	}
}
