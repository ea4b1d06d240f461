/*
 * Builds a certificate from a certificate file, signs it with the first key found in a PKCS
 * keystore, and verifies the signature. main reads and decodes the certificate and builds subject
 * and issuer from the same decoded data. It then adds a shifted validity block and a subject
 * envelope as extension attributes, and calls buildCertificate, loadCertificate and
 * signCertificate in that order. CertPasswordHandler's static debug flag is read before signing
 * and written back afterwards, and XmlNodeHolder's strings decide whether that write-back happens.
 */
package pl.com.galmelix.cert.tool;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.pkcs7.DigestInfo;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;
import org.mozilla.jss.pkix.primitive.Attribute;

import pl.com.galmelix.a.Constants;
import pl.com.galmelix.a.d.Certificate;
import pl.com.galmelix.a.d.DistinguishedName;
import pl.com.galmelix.a.d.Issuer;
import pl.com.galmelix.a.d.IssuerName;
import pl.com.galmelix.a.d.SignedCertificate;
import pl.com.galmelix.a.d.TimeInterval;
import pl.com.galmelix.asn1.GeneralName;
import pl.com.galmelix.asn1.IssuerSerial;
import pl.com.galmelix.cert.asn1.SignedEnvelope;
import pl.com.galmelix.cert.asn1.TbsCertificate;
import pl.com.galmelix.cert.asn1.ValidityPeriod;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.keystore.PkcsKeyStoreProvider;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.xml.XmlNodeHolder;

public class CertificateGenerator
{

	// shifts copies of the given dates by 70 years, the caller's dates stay
	private TbsCertificate buildValidity(Date from, Date to, 
			int offsetFrom, int offsetTo)
	{
		// getYear and setYear count from 1900, so adding 70 keeps month, day and time of day and
		// moves only the year.
		Date newFrom = new Date(from.getTime());
		newFrom.setYear(from.getYear() + 70);

		Date newTo = new Date(to.getTime());
		newTo.setYear(to.getYear() + 70);

		ValidityPeriod notBefore = new ValidityPeriod(new INTEGER(newFrom.getTime()), new INTEGER(0L),
				null);

		ValidityPeriod notAfter = new ValidityPeriod(new INTEGER(newTo.getTime()), new INTEGER(0L),
				null);

		// Offsets are multiplied as ints, so 200 becomes 200000. Values above 2147483 overflow
		// before INTEGER sees them.
		ValidityPeriod offsetAfterField = new ValidityPeriod(new INTEGER(0L), new INTEGER(offsetTo*1000),
				null);

		ValidityPeriod offsetBeforeField = new ValidityPeriod(new INTEGER(0L), new INTEGER(offsetFrom*1000),
				null);

		return new TbsCertificate(notBefore, offsetBeforeField, offsetAfterField, notAfter, null);
	}

	private SignedEnvelope buildSubjectName(String cn, int offsetFrom, int offsetTo)
	{
		OBJECT_IDENTIFIER string = new OBJECT_IDENTIFIER(cn);

		// The names are crossed: offsetBeforeField holds offsetTo and offsetAfterField holds
		// offsetFrom, so the envelope gets the offsetFrom period first. main's 500 and 100 give
		// 500000 first and 100000 second.
		ValidityPeriod offsetBeforeField = new ValidityPeriod(new INTEGER(0L), new INTEGER(offsetTo*1000),
				null);
		
		ValidityPeriod offsetAfterField = new ValidityPeriod(new INTEGER(0L), new INTEGER(offsetFrom*1000),
				null);

		SEQUENCE seq = new SEQUENCE();
		seq.addElement(string);

		// With no marker from ValidityPeriodTemplate, SignedEnvelope writes only the [1] element,
		// and only when the first period is non-null.
		return new SignedEnvelope(
				seq, 
				offsetAfterField, 
				offsetBeforeField);
	}

	private Certificate buildCertificate(DistinguishedName subject, Issuer issuer, AlgorithmIdentifier algorithm,
			Date notBefore, Date notAfter, SEQUENCE extensions)
	{
		INTEGER version = new INTEGER(1L);
		
		GeneralizedTime notBeforeMs = new GeneralizedTime(notBefore);
		GeneralizedTime notAfterMs = new GeneralizedTime(notAfter);
		TimeInterval timeInterval = new TimeInterval(notBeforeMs, notAfterMs);

		// The timestamp is the build-time clock in milliseconds, so identical input still encodes
		// differently on each run.
		INTEGER timestamp = new INTEGER(new Date().getTime());
		
		return new Certificate(version, subject, issuer, algorithm, timestamp,
				timeInterval, extensions, null, null);
	}
	
	public KeyCertInfo loadCertificate()
	{
		KeyCertInfo cert = null;

		PkcsKeyStoreProvider cp = new PkcsKeyStoreProvider();
		
		try {
			ArrayList<URI> keyStore = new ArrayList<URI>();
			// There is one search location. Any failure while building the URI or opening the
			// store is printed and swallowed.
			keyStore.add(new URI(strings[6]));
			
			cp.setSearchUris(keyStore);
			cp.open();
		} catch (Exception badCert) {
			badCert.printStackTrace();
		}

		// Takes the first entry, so the store must yield at least one key.
		cert = cp.getKeyCertList().get(0);

		return cert;
	}

	public byte[] signCertificate(KeyCertInfo signingCert, Certificate unsignedCertificate)
						throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		PublicProvider pp = new PublicProvider();

		// Two passwords leave usesPrimary false. In debug mode strings[5] then goes only to the
		// key matching signingCert, and strings[4] goes to every other key.
		CertPasswordHandler handler = new CertPasswordHandler(strings[5].toCharArray(), 
				strings[4].toCharArray());
		
		handler.setSigningCert(signingCert);

		PasswordContainer passwordCallback = new PasswordContainer(handler);
		
		unsignedCertificate.encode(out);
		
		// The encoded bytes in out are hashed here and verified later, so they must stay exactly
		// the bytes that were signed.
		byte[] msgDigested = pp.hashMessage(
				out.toByteArray(), SupportedDigestAlgorithm.SHA512);

		ByteArrayOutputStream digestOut = new ByteArrayOutputStream();

		OCTET_STRING tbsCertDigested = new OCTET_STRING(msgDigested);

		boolean releaseMode = CertPasswordHandler.isReleaseMode();

		// The SHA-512 digest is wrapped in a DigestInfo with NULL parameters, and that encoding is
		// what the private provider signs.
		AlgorithmIdentifier algorithm = new AlgorithmIdentifier(
				SupportedDigestAlgorithm.SHA512.getOid(), new NULL());

		DigestInfo digested = new DigestInfo(algorithm, tbsCertDigested);

		digested.encode(digestOut);

		byte[] signedDigest = signingCert.getPrivateProvider().signData(
				digestOut.toByteArray(), SupportedDigestAlgorithm.SHA512, signingCert, passwordCallback);

		SignedCertificate signedCert = new SignedCertificate(unsignedCertificate, 
				unsignedCertificate.getAlgorithm(), signedDigest);

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		signedCert.encode(bo);

		// The verification result only decides whether the message is printed; the bytes are
		// returned either way.
		boolean sv = pp.verifySignature(out.toByteArray(), 
				signedCert.getSignature(), 
				SupportedSignatureAlgorithm.SHA2_512withRSA, 
				signingCert.getCertDecoded(), null);
		try {
		if (sv)
		{
			System.out.println(strings[1]);
		}
		} catch (Exception verifErr) {
			throw wrapException(verifErr);
		}

		try {
			// If XmlNodeHolder already holds strings, the result is returned at once and the
			// debug-mode reset below is skipped.
			if (XmlNodeHolder.getStrings() != null)
			{
				return bo.toByteArray();
			}
		} catch (Exception corruptedArray) {
			throw wrapException(corruptedArray);
		}

		// Writes back the flag read before signing, so on this path the mode after the call equals
		// the mode before it.
		CertPasswordHandler.setDebugMode(!releaseMode);

		return bo.toByteArray();
	}
	
	public static void main(String args[]) throws Exception
	{
		System.out.println(System.currentTimeMillis());

		CertificateGenerator builder = new CertificateGenerator();

		byte[] publicKeyBytes = DataReader.readFromFile(strings[2]);

		KeyCertInfo cert = new KeyCertInfo();
		cert.setCert(publicKeyBytes);
		
		org.mozilla.jss.d.a.a info = cert.getCertDecoded();
		// Subject and issuer carry identical GeneralName content taken from the same decoded
		// certificate.
		GeneralName publicKeyData = new GeneralName(4, info.e().d());

		SEQUENCE newSubjectPublicKey = new SEQUENCE();
		newSubjectPublicKey.addElement(publicKeyData);

		IssuerSerial newPublicKey = new IssuerSerial(newSubjectPublicKey,
				info.e().b(), null);		
		
		DistinguishedName subject = new DistinguishedName(newPublicKey,
				null, null);
		
		info = cert.getCertDecoded();
		GeneralName publicKeyAlgData = new GeneralName(4, info.e().d());
		SEQUENCE newInnerSeq = new SEQUENCE();
		newInnerSeq.addElement(publicKeyAlgData);

		IssuerName issuerName = new IssuerName(newInnerSeq, null,
				null);
		
		boolean releaseMode = CertPasswordHandler.isReleaseMode();
		
		Issuer issuer = new Issuer(issuerName);
		
		AlgorithmIdentifier alg = new AlgorithmIdentifier(new OBJECT_IDENTIFIER(strings[3]));

		Date notBefore = new Date();
		
		// notAfter is one day later: 24 * 60 * 60 * 1000 = 86400000 ms.
		Date notAfter = new Date(notBefore.getTime() + 24L * 60 * 60 * 1000);

		SET valSeq = new SET();
		valSeq.addElement(builder.buildValidity(notBefore, notAfter, 200, 100));
		Attribute attr2 = new Attribute(new OBJECT_IDENTIFIER(Constants.VALIDITY_ATTRIBUTE), valSeq);
		
		SET subjSeq = new SET();
		subjSeq.addElement(builder.buildSubjectName(strings[0], 500, 100));
		Attribute subjectAttr = new Attribute(new OBJECT_IDENTIFIER(strings[7]), subjSeq);
		
		SEQUENCE extensions = new SEQUENCE();
		extensions.addElement(attr2);
		extensions.addElement(subjectAttr);
		
		Certificate cc = builder.buildCertificate(subject, issuer, alg, notBefore, notAfter,
				extensions);
		
		KeyCertInfo signingCert = builder.loadCertificate();
		
		builder.signCertificate(signingCert, cc);


		try { 
			System.out.println(strings[8]);

			// releaseMode was read before signing, so this follows the mode at start rather than
			// any value signCertificate wrote.
			if (releaseMode)
			{
				XmlNodeHolder.setStrings(new String[4]);
			}

		} catch (Exception ue) { throw wrapException(ue); }
	}

	/**
	 * Returns its argument unchanged, so each catch rethrows the original exception.
	 */
	private static Exception wrapException(Exception exception)
	{
		return exception;
	}

	private static final String[] strings;
	static
	{
		// strings are stored XOR-encoded in length-prefixed blocks
		String[] decoded = new String[9];
		int count = unpack("", '\u0016', 11, decoded, 0);
		unpack("", '\u0016', 112, decoded, count);
		strings = decoded;
	}

	private static int unpack(String packed, char firstLength, int seed,
			String[] target, int count)
	{
		// Reads a run of blocks: the first block's length is passed in, and each later block is
		// preceded by one char holding its length. Decoded blocks fill target from count, and the
		// next free index is returned so a second call continues the same array. For example,
		// "abc" + (char) 2 + "de" with firstLength 3 yields two entries and returns count + 2.
		int position = 0;
		int length = firstLength;
		while (true)
		{
			target[count++] = decode(packed.substring(position, position + length), seed);
			position += length;
			if (position >= packed.length())
			{
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	private static String decode(String encoded, int seed)
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 7)
			{
			case 0:
				key = 30;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 31;
				break;
			case 4:
				key = 90;
				break;
			case 5:
				key = 53;
				break;
			default:
				key = 28;
				break;
			}
			// Each char is XORed with seed ^ key, the key cycling by index % 7, so index 8 uses
			// the case 1 key. Decoding again with the same seed restores the input.
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
}
