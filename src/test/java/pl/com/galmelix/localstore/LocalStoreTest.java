package pl.com.galmelix.localstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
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

import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.transport.TransportException;

/**
 * TrustListLoader itself cannot load (its string table, the list's URL among them, is shipped
 * empty), so the list named by the settings is loaded through the local store.
 */
@SuppressWarnings("deprecation")
public class LocalStoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final byte[] LIST = ("<TrustServiceStatusList xmlns='http://uri.etsi.org/02231/v2#'>"
			+ "<SchemeInformation><TSLSequenceNumber>7</TSLSequenceNumber></SchemeInformation>"
			+ "</TrustServiceStatusList>").getBytes(StandardCharsets.UTF_8);

	@Test
	public void trustListNamedInSettingsLoadsIntoLocalStoreOnce() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tl.xml", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, LIST.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(LIST);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tl.xml";
			LocalStore store = Settings.readGlobalSettingsFromBuffer(
					"<settings><localStore trustList='" + url + "'/></settings>").getLocalStore();

			assertArrayEquals(LIST, store.getTrustList());
			assertArrayEquals(LIST, store.getTrustList());
			assertEquals(1, requests.get());
		} finally {
			server.stop(0);
		}
	}

	@Test(expected = TransportException.class)
	public void withoutTrustListSettingNothingLoads() throws Exception {
		new LocalStore().getTrustList();
	}

	@Test
	public void currentCrlIsReadOnceAndKeptOnDisk() throws Exception {
		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X509V2CRLGenerator generator = new X509V2CRLGenerator();
		generator.setIssuerDN(new X500Principal("CN=Test CA"));
		generator.setThisUpdate(new Date());
		generator.setNextUpdate(new Date(System.currentTimeMillis() + 3600000));
		generator.setSignatureAlgorithm("SHA256withRSA");
		generator.addCRLEntry(BigInteger.TEN, new Date(), 0);
		byte[] crl = generator.generate(key.getPrivate()).getEncoded();
		AtomicInteger requests = new AtomicInteger();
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

			assertEquals(1, requests.get());
			assertEquals(RevocationDataType.CRL, fromDisk.getType());
			assertEquals(1, fromDisk.getX509Crl().getRevokedCertificates().size());
		} finally {
			server.stop(0);
		}
	}
}
