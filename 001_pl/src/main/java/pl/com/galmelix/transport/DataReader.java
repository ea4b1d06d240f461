/*
 * Gathers the program's reads into static helpers that report failures as TransportException, with
 * the path or URI in the message. File reads go straight to FileInputStream. URI reads pass
 * through open, which handles file URIs itself and uses connect, with its timeouts, for the rest,
 * rejecting HTTP status codes from 300 up. postBytes and the PUT in DataWriter share connect and
 * readAnswer, so timeouts and status checks are the same in both directions.
 */
package pl.com.galmelix.transport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;

/**
 * Reads data from files and from URIs (file, http, https and any scheme java.net knows).
 */
public class DataReader {

	/**
	 * In milliseconds; connect applies it to both connecting and reading, so a stalled server
	 * fails after 30 seconds at either stage.
	 */
	static final int TIMEOUT = 30000;

	public static byte[] readFromFile(String path) throws TransportException {
		return readData(new File(path));
	}

	public static byte[] readData(File file) throws TransportException {
		try (InputStream in = new FileInputStream(file)) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new TransportException(file.getPath() + ": " + e.getMessage(), e);
		}
	}

	public static byte[] readData(URI uri) throws TransportException {
		try (InputStream in = open(uri)) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new TransportException(uri + ": " + e.getMessage(), e);
		}
	}

	public static byte[] readBytes(URI uri) throws TransportException {
		return readData(uri);
	}

	/**
	 * Each DataSource form reads by URI alone, so it behaves exactly like readData(URI).
	 */
	public static byte[] readData(DataSource source) throws TransportException {
		return readData(source.getUri());
	}

	public static byte[] readContent(DataSource source) throws TransportException {
		return readData(source.getUri());
	}

	public static InputStream openStream(DataSource source) throws TransportException {
		try {
			return open(source.getUri());
		} catch (IOException e) {
			throw new TransportException(source.getUri() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Hashes the source as it is read; the bytes are copied to copy when it is given.
	 */
	public static byte[] hashData(DataSource source, SupportedDigestAlgorithm algorithm, OutputStream copy)
			throws TransportException {
		// openStream already wraps opening failures in TransportException. The catch below passes
		// those through unchanged and wraps the rest, including an unknown algorithm name or a
		// failed write to copy.
		try (InputStream in = openStream(source)) {
			MessageDigest digest = MessageDigest.getInstance(algorithm.toString());
			byte[] chunk = new byte[8192];
			// Each chunk goes to the digest and then to the copy, so the copy receives exactly the
			// bytes that were hashed.
			for (int n; (n = in.read(chunk)) > 0;) {
				digest.update(chunk, 0, n);
				if (copy != null)
					copy.write(chunk, 0, n);
			}
			return digest.digest();
		} catch (Exception e) {
			if (e instanceof TransportException)
				throw (TransportException) e;
			throw new TransportException(source.getUri() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Posts a time stamp query and returns the answer's body.
	 */
	public static byte[] postBytes(URL url, byte[] body) throws TransportException {
		try {
			// The cast fails for URLs whose connection is not HTTP, such as file URLs, and the
			// ClassCastException is caught below and reported like an I/O error.
			HttpURLConnection c = (HttpURLConnection) connect(url);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/timestamp-query");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			// readAnswer rejects status codes from 300 up and otherwise returns the full body.
			return readAnswer(c);
		} catch (IOException | ClassCastException e) {
			throw new TransportException(url + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Asks the source for certificates: the selection and the page go as the query; the answer
	 * holds DER or PEM certificates one after another.
	 */
	public static List<byte[]> fetchCertificates(URI source, String selection, String page)
			throws TransportException {
		String query = selection + page;
		URI target = query.isEmpty() ? source
				: URI.create(source + (source.getRawQuery() == null ? "?" : "&") + query);
		List<byte[]> result = new ArrayList<byte[]>();
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			// generateCertificates reads every certificate in the answer, so several DER or PEM
			// entries become several list items, each re-encoded by getEncoded. A parse failure
			// becomes a TransportException naming the target URI.
			for (Certificate c : factory.generateCertificates(new ByteArrayInputStream(readData(target))))
				result.add(c.getEncoded());
		} catch (CertificateException e) {
			throw new TransportException(target + ": " + e.getMessage(), e);
		}
		return result;
	}

	static InputStream open(URI uri) throws IOException, TransportException {
		DebugControl.trace("read " + uri);
		// File URIs bypass URLConnection. new File(uri) needs an absolute, hierarchical file URI
		// and throws IllegalArgumentException otherwise.
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return new FileInputStream(new File(uri));
		URLConnection c = connect(uri.toURL());
		if (c instanceof HttpURLConnection) {
			HttpURLConnection h = (HttpURLConnection) c;
			// getResponseCode performs the request, so any 3xx, 4xx or 5xx code becomes a
			// TransportException carrying that code before the body is touched.
			if (h.getResponseCode() >= 300)
				throw new TransportException(uri + ": HTTP " + h.getResponseCode(), h.getResponseCode());
		}
		return c.getInputStream();
	}

	static URLConnection connect(URL url) throws IOException {
		URLConnection c = url.openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		return c;
	}

	static byte[] readAnswer(HttpURLConnection c) throws IOException, TransportException {
		int code = c.getResponseCode();
		DebugControl.trace(c.getRequestMethod() + " " + c.getURL() + " -> " + code);
		// Same cutoff as in open: for example, 200 returns the body, while 304 or 404 throws with
		// the code kept in the exception.
		if (code >= 300)
			throw new TransportException(c.getURL() + ": HTTP " + code, code);
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
