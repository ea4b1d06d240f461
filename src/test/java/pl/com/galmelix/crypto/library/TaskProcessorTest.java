/*
 * Drives TaskProcessor end to end. Settings text that is not a settings document must be refused
 * at construction. An envelope request for one self-signed certificate must write a file that
 * opens with that certificate's private key. The test reads the output as enveloped data, unwraps
 * the content key with RSA and decrypts the AES content itself, so it checks the actual bytes
 * instead of reading them back through the library.
 */
package pl.com.galmelix.crypto.library;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.pkcs7.ContentInfo;
import org.mozilla.jss.pkcs7.EncryptedContentInfo;
import org.mozilla.jss.pkcs7.EnvelopedData;
import org.mozilla.jss.pkcs7.RecipientInfo;

import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.library.simple.SimpleUtils;
import pl.com.galmelix.xml.model.XmlBinaryData;
import pl.com.galmelix.xml.model.XmlCertificateEntry;
import pl.com.galmelix.xml.model.XmlCertificateList;
import pl.com.galmelix.xml.model.XmlDocumentInfo;
import pl.com.galmelix.xml.model.XmlDocumentPackage;
import pl.com.galmelix.xml.model.XmlEnvelopeItem;
import pl.com.galmelix.xml.model.XmlEnvelopeRequest;
import pl.com.galmelix.xml.model.XmlSignatureTree;

public class TaskProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(expected = EngineException.class)
	public void textThatIsNoSettingsIsRefused() throws Exception {
		new TaskProcessor("<profile/>");
	}

	@SuppressWarnings("deprecation")
	@Test
	public void documentEnvelopedForACertificateOpensWithItsKey() throws Exception {
		// The certificate is self-signed with serial TEN and one day of validity; the recipient
		// entry is matched on that serial later.
		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
		generator.setSerialNumber(BigInteger.TEN);
		generator.setSubjectDN(new X500Principal("CN=Recipient"));
		generator.setIssuerDN(new X500Principal("CN=Recipient"));
		generator.setNotBefore(new Date());
		generator.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		generator.setPublicKey(key.getPublic());
		generator.setSignatureAlgorithm("SHA256withRSA");
		X509Certificate certificate = generator.generate(key.getPrivate());
		File source = folder.newFile("document.txt"), target = new File(folder.getRoot(), "document.p7m");
		// The source must exist with known content, while the target is only named, for the
		// processor to create.
		Files.write(source.toPath(), "confidential".getBytes(StandardCharsets.UTF_8));
		// the request as SignatureLibrary.signWithCertificates sends it
		XmlDocumentPackage input = new XmlDocumentPackage();
		// Source and target are referenced as URIs built by SimpleUtils.createOutputURI, not as
		// plain paths.
		input.setReference(SimpleUtils.createOutputURI(source.getPath()));
		XmlDocumentInfo output = new XmlDocumentInfo();
		output.setReference(SimpleUtils.createOutputURI(target.getPath()));
		XmlEnvelopeItem item = new XmlEnvelopeItem();
		item.setSource(input);
		item.setTarget(output);
		XmlCertificateEntry entry = new XmlCertificateEntry();
		// The recipient certificate travels as DER bytes inside the request.
		entry.setData(new XmlBinaryData(certificate.getEncoded()));
		XmlCertificateList certificates = new XmlCertificateList();
		certificates.getCertificates().add(entry);
		XmlEnvelopeRequest request = new XmlEnvelopeRequest();
		request.getItems().add(item);
		request.setCertificates(certificates);
		XmlSignatureTree tree = new XmlSignatureTree();
		tree.getEnvelopeRequests().add(request);
		// These settings use the settings root element, unlike the refused profile text above.
		TaskProcessor processor = new TaskProcessor("<settings><signing providerType='1'/></settings>");
		processor.setEmbedded(true);

		// The test reads the target right after this call, so the work must be finished before it
		// returns.
		processor.doTaskListNoWindow(tree, null, false);

		ContentInfo info = (ContentInfo) ASN1Util.decode(ContentInfo.getTemplate(), Files.readAllBytes(target.toPath()));
		EnvelopedData enveloped = (EnvelopedData) info.getInterpretedContent();
		RecipientInfo recipient = (RecipientInfo) enveloped.getRecipientInfos().elementAt(0);
		// Serial TEN confirms that the recipient entry names the certificate built above.
		assertEquals(BigInteger.TEN, recipient.getissuerAndSerialNumber().getSerialNumber());
		// PKCS#1 v1.5 RSA decryption of the encrypted key must yield the raw AES content key; any
		// other key transport makes this throw.
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, key.getPrivate());
		byte[] contentKey = rsa.doFinal(recipient.getEncryptedKey().toByteArray());
		EncryptedContentInfo content = enveloped.getEncryptedContentInfo();
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The initialisation vector is the raw contents of the content-encryption algorithm's
		// parameters.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(contentKey, "AES"),
				new IvParameterSpec(((ANY) content.getContentEncryptionAlgorithm().getParameters()).getContents()));
		assertEquals("confidential", new String(aes.doFinal(content.getEncryptedContent().toByteArray()),
				StandardCharsets.UTF_8));
	}
}
