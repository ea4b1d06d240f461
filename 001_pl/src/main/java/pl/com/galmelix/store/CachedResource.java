/*
 * Reads content into a private byte array once and hands out independent streams over it. Each
 * constructor ends in the byte-array one, which refuses anything over the cache limit. The stream
 * and file forms read through readLimited, which closes the stream whether reading succeeds or
 * fails.
 */
package pl.com.galmelix.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Content kept in memory under its URI, up to {@link ResourceCache#MAX_ENTRY_BYTES}.
 */
class CachedResource {

	private final URI uri;
	private final byte[] bytes;

	CachedResource(URI uri, byte[] bytes) throws IOException {
		if (bytes.length > ResourceCache.MAX_ENTRY_BYTES)
			throw new IOException(uri + ": too large to cache");
		this.uri = uri;
		// The array is cloned so that later changes by the caller do not alter the cached content.
		this.bytes = bytes.clone();
	}

	CachedResource(URI uri, InputStream stream) throws IOException {
		this(uri, readLimited(uri, stream));
	}

	CachedResource(URI uri, File file) throws IOException {
		this(uri, new FileInputStream(file));
	}

	URI getUri() {
		return uri;
	}

	InputStream openStream() {
		return new ByteArrayInputStream(bytes);
	}

	private static byte[] readLimited(URI uri, InputStream stream) throws IOException {
		try (InputStream in = stream) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			// The size is checked after each chunk, so at most one 8192-byte chunk past the limit
			// is read before failing, instead of the whole stream being loaded.
			for (int n; (n = in.read(chunk)) > 0;) {
				out.write(chunk, 0, n);
				if (out.size() > ResourceCache.MAX_ENTRY_BYTES)
					throw new IOException(uri + ": too large to cache");
			}
			return out.toByteArray();
		}
	}
}
