/*
 * Checks that LocalStore downloads a CRL only once. A loopback HTTP server counts the requests for
 * a freshly signed CRL, and one store asks for it twice. A second store over the same directory,
 * as after a restart, must then read it without any request.
 */
package pl.com.galmelix.localstore;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V2CRLGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

@SuppressWarnings("deprecation")
public class LocalStoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void currentCrlIsReadOnceAndKeptOnDisk() throws Exception {
		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The CRL holds one entry, serial 10 with reason code 0. Its next update is 3600000 ms
		// (one hour) ahead, so it does not expire during the test.
		X509V2CRLGenerator generator = new X509V2CRLGenerator();
		generator.setIssuerDN(new X500Principal("CN=Test CA"));
		generator.setThisUpdate(new Date());
		generator.setNextUpdate(new Date(System.currentTimeMillis() + 3600000));
		generator.setSignatureAlgorithm("SHA256withRSA");
		generator.addCRLEntry(BigInteger.TEN, new Date(), 0);
		byte[] crl = generator.generate(key.getPrivate()).getEncoded();
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back when the URI is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ca.crl", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, crl.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(crl);
			}
		});
		server.start();
		try {
			URI location = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/ca.crl");
			LocalStore store = new LocalStore();
			store.setDirectory(folder.getRoot());
			LocalStore restarted = new LocalStore();
			restarted.setDirectory(folder.getRoot());

			store.getCrl(location);
			store.getCrl(location);
			CrlData fromDisk = restarted.getCrl(location);

			// Three reads give one request, so the later two are served without the network, and
			// the restarted store finds the single revoked entry.
			assertEquals(1, requests.get());
			assertEquals(RevocationDataType.CRL, fromDisk.getType());
			assertEquals(1, fromDisk.getX509Crl().getRevokedCertificates().size());
		} finally {
			// The server is stopped in finally, so a failed assertion does not leave it running.
			server.stop(0);
		}
	}
}
