/*
 * Checks DataReader and DataWriter against a temporary folder and an in-process HTTP server. The
 * server keeps PUT bodies in a map keyed by path and serves them back for other methods, so a
 * write followed by a read exercises both directions. Absent paths answer 404. The tests check
 * that file errors, HTTP statuses and unsupported schemes all surface as TransportException.
 */
package pl.com.galmelix.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class DataReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	/**
	 * The map is written on the server's handler thread and read by the test, which is why it is a
	 * concurrent map.
	 */
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free port for each test, and http() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if ("PUT".equals(exchange.getRequestMethod()))
				files.put(path, exchange.getRequestBody().readAllBytes());
			byte[] body = "PUT".equals(exchange.getRequestMethod()) ? new byte[0] : files.get(path);
			// A length of -1 sends no body, which covers PUT replies, missing paths and empty
			// files. For example, a GET of the 7-byte /lists/a.xml gets 200 with length 7.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private URI http(String path) {
		return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path);
	}

	@Test
	public void fileWrittenByDataWriterIsReadBack() throws Exception {
		File file = new File(folder.getRoot(), "doc.bin");
		byte[] data = "zażółć".getBytes(StandardCharsets.UTF_8);

		DataWriter.writeData(file.toURI(), data);

		// Both the path-based and the URI-based reader must return the written bytes, including
		// the multi-byte UTF-8 letters.
		assertArrayEquals(data, DataReader.readFromFile(file.getPath()));
		assertArrayEquals(data, DataReader.readData(new DataSource(file.toURI())));
	}

	@Test
	public void httpUriIsWrittenAndReadOverLoopback() throws Exception {
		byte[] data = "<list/>".getBytes(StandardCharsets.UTF_8);

		DataWriter.writeData(http("/lists/a.xml"), data);

		assertArrayEquals(data, files.get("/lists/a.xml"));
		assertArrayEquals(data, DataReader.readData(http("/lists/a.xml")));
	}

	@Test
	public void missingHttpResourceGivesItsStatus() {
		try {
			DataReader.readData(http("/none"));
			fail();
		} catch (TransportException e) {
			assertEquals(404, e.getCode());
		}
	}

	@Test(expected = TransportException.class)
	public void missingFileGivesTransportException() throws Exception {
		DataReader.readFromFile(new File(folder.getRoot(), "absent.xml").getPath());
	}

	@Test(expected = TransportException.class)
	public void unsupportedSchemeIsRefusedForWriting() throws Exception {
		DataWriter.writeData(URI.create("mailto:someone@example.com"), new byte[1]);
	}
}
