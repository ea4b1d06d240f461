/*
 * Creates an RSA key pair in a PKCS#12 file with the JDK's keytool and signs data with it through
 * the JDK. PublicProvider.verifySignature is then checked against the certificate re-decoded as a
 * JSS Certificate, with a matching algorithm, with an overriding digest, and with altered data.
 */
package pl.com.galmelix.crypto.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.pkix.cert.Certificate;

import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;

/**
 * PkcsKeyStoreProvider and KeyCertInfo can't load here (their string tables are shipped empty), so the
 * PKCS#12 key pair signs through the JDK and its certificate verifies through PublicProvider.
 */
public class PublicProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PublicProvider provider = new PublicProvider();

    @Test
    public void signatureOfAPkcs12KeyVerifiesWithItsCertificate() throws Exception {
        File p12 = new File(folder.getRoot(), "key.p12");
        // keytool is run from the running JDK's bin directory with a fixed store password, alias
        // and validity; exit code 0 means the keystore was written.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", p12.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
                "-alias", "me", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Test User", "-validity", "2")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(p12), "secret".toCharArray());
        byte[] data = "data to sign".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign((PrivateKey) ks.getKey("me", "secret".toCharArray()));
        signer.update(data);
        byte[] signature = signer.sign();
        // The JDK certificate's DER bytes are decoded again into the type that verifySignature
        // takes.
        Certificate cert = (Certificate) ASN1Util.decode(Certificate.getTemplate(), ks.getCertificate("me").getEncoded());

        assertTrue(provider.verifySignature(data, signature, SupportedSignatureAlgorithm.SHA2_256withRSA, cert, null));
        // SHA1withRSA is named but SHA-256 is passed as the digest, and verification must still
        // succeed. So for this signature, made over SHA-256, the explicit digest decides the hash.
        assertTrue(provider.verifySignature(data, signature, SupportedSignatureAlgorithm.SHA1withRSA, cert, SupportedDigestAlgorithm.SHA256));
        // Flipping the lowest bit of the first byte changes the digest, so the same signature must
        // now fail.
        data[0] ^= 1;
        assertFalse(provider.verifySignature(data, signature, SupportedSignatureAlgorithm.SHA2_256withRSA, cert, null));
    }
}
