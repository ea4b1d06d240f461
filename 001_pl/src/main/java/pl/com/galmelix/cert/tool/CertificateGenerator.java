package pl.com.galmelix.cert.tool;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.mozilla.jss.asn1.R;
import org.mozilla.jss.asn1.T;
import org.mozilla.jss.asn1.V;
import org.mozilla.jss.asn1.ac;
import org.mozilla.jss.asn1.ad;
import org.mozilla.jss.asn1.an;
import org.mozilla.jss.asn1.ay;
import org.mozilla.jss.d.c.d;

import pl.com.galmelix.a.Constants;
import pl.com.galmelix.a.AlgorithmId;
import pl.com.galmelix.a.d.Attribute2;
import pl.com.galmelix.a.d.Certificate;
import pl.com.galmelix.a.d.DistinguishedName;
import pl.com.galmelix.a.d.Issuer;
import pl.com.galmelix.a.d.IssuerName;
import pl.com.galmelix.a.d.PublicKeyInfo;
import pl.com.galmelix.a.d.SignedCertificate;
import pl.com.galmelix.a.d.TimeInterval;
import pl.com.galmelix.cert.asn1.SignedEnvelope;
import pl.com.galmelix.cert.asn1.TbsCertificate;
import pl.com.galmelix.cert.asn1.ValidityPeriod;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.store.KeyStoreProvider;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.xml.XmlNodeHolder;

public class CertificateGenerator
{

	// shifts the given dates by 70 years in place
	private TbsCertificate buildValidity(Date from, Date to, 
			int offsetFrom, int offsetTo)
	{
		Date newFrom = from;
		newFrom.setYear(from.getYear() + 70);

		Date newTo = to;
		newTo.setYear(to.getYear() + 70);

		ValidityPeriod notBefore = new ValidityPeriod(new ay(newFrom.getTime()), new ay(0L),
				null);

		ValidityPeriod notAfter = new ValidityPeriod(new ay(newTo.getTime()), new ay(0L),
				null);

		ValidityPeriod offsetAfterField = new ValidityPeriod(new ay(0L), new ay(offsetTo*1000),
				null);

		ValidityPeriod offsetBeforeField = new ValidityPeriod(new ay(0L), new ay(offsetFrom*1000),
				null);

		return new TbsCertificate(notBefore, offsetBeforeField, offsetAfterField, notAfter, null);
	}

	private SignedEnvelope buildSubjectName(String cn, int offsetFrom, int offsetTo)
	{
		T string = new T(cn);

		ValidityPeriod offsetBeforeField = new ValidityPeriod(new ay(0L), new ay(offsetTo*1000),
				null);
		
		ValidityPeriod offsetAfterField = new ValidityPeriod(new ay(0L), new ay(offsetFrom*1000),
				null);

		ad seq = new ad();
		seq.a(string);

		return new SignedEnvelope(
				seq, 
				offsetAfterField, 
				offsetBeforeField);
	}

	private Certificate buildCertificate(DistinguishedName subject, Issuer issuer, d algorithm,
			Date notBefore, Date notAfter, ad extensions)
	{
		ay version = new ay(1L);
		
		an notBeforeMs = new an(notBefore);
		an notAfterMs = new an(notAfter);
		TimeInterval timeInterval = new TimeInterval(notBeforeMs, notAfterMs);

		ay timestamp = new ay(new Date().getTime());
		
		return new Certificate(version, subject, issuer, algorithm, timestamp,
				timeInterval, extensions, null, null);
	}
	
	public KeyCertInfo loadCertificate()
	{
		KeyCertInfo cert = null;

		KeyStoreProvider cp = new KeyStoreProvider();
		
		try {
			ArrayList<URI> keyStore = new ArrayList<URI>();
			keyStore.add(new URI(strings[6]));
			
			cp.setLocations(keyStore);
			cp.open();
		} catch (Exception badCert) {
			badCert.printStackTrace();
		}

		cert = (KeyCertInfo) cp.getKeyCertList().get(0);

		return cert;
	}

	public byte[] signCertificate(KeyCertInfo signingCert, Certificate unsignedCertificate)
						throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		PublicProvider pp = new PublicProvider();

		CertPasswordHandler handler = new CertPasswordHandler(strings[5].toCharArray(), 
				strings[4].toCharArray());
		
		handler.setSigningCert(signingCert);

		PasswordContainer passwordCallback = new PasswordContainer(handler);
		
		unsignedCertificate.encode(out);
		
		byte[] msgDigested = pp.hashMessage(
				out.toByteArray(), SupportedDigestAlgorithm.SHA512);

		ByteArrayOutputStream digestOut = new ByteArrayOutputStream();

		V tbsCertDigested = new V(msgDigested);

		boolean releaseMode = CertPasswordHandler.isReleaseMode();

		d algorithm = new d(
				SupportedDigestAlgorithm.SHA512.getOid(), new R());

		org.mozilla.jss.c.e digested = new org.mozilla.jss.c.e(algorithm, tbsCertDigested);

		digested.a(digestOut);

		byte[] signedDigest = signingCert.getPrivateProvider().signData(
				digestOut.toByteArray(), SupportedDigestAlgorithm.SHA512, signingCert, passwordCallback);

		SignedCertificate signedCert = new SignedCertificate(unsignedCertificate, 
				unsignedCertificate.getAlgorithm(), signedDigest);

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		signedCert.encode(bo);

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
			if (XmlNodeHolder.getStrings() != null)
			{
				return bo.toByteArray();
			}
		} catch (Exception corruptedArray) {
			throw wrapException(corruptedArray);
		}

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
		AlgorithmId publicKeyData = new AlgorithmId(4, info.e().d());

		ad newSubjectPublicKey = new ad();
		newSubjectPublicKey.a(publicKeyData);

		PublicKeyInfo newPublicKey = new PublicKeyInfo(newSubjectPublicKey,
				info.e().b(), null);		
		
		DistinguishedName subject = new DistinguishedName(newPublicKey,
				null, null);
		
		info = cert.getCertDecoded();
		AlgorithmId publicKeyAlgData = new AlgorithmId(4, info.e().d());
		ad newInnerSeq = new ad();
		newInnerSeq.a(publicKeyAlgData);

		IssuerName issuerName = new IssuerName(newInnerSeq, null,
				null);
		
		boolean releaseMode = CertPasswordHandler.isReleaseMode();
		
		Issuer issuer = new Issuer(issuerName);
		
		d alg = new d(new T(strings[3]));

		Date notBefore = new Date();
		
		Date notAfter = new Date(notBefore.getDate() + 1);

		ac valSeq = new ac();
		valSeq.a(builder.buildValidity(notBefore, notAfter, 200, 100));
		Attribute2 attr2 = new Attribute2(new T(Constants.VALIDITY_ATTRIBUTE), valSeq);
		
		ac subjSeq = new ac();
		subjSeq.a(builder.buildSubjectName(strings[0], 500, 100));
		Attribute2 subjectAttr = new Attribute2(new T(strings[7]), subjSeq);
		
		ad extensions = new ad();
		extensions.a(attr2);
		extensions.a(subjectAttr);
		
		Certificate cc = builder.buildCertificate(subject, issuer, alg, notBefore, notAfter,
				extensions);
		
		KeyCertInfo signingCert = builder.loadCertificate();
		
		builder.signCertificate(signingCert, cc);


		try { 
			System.out.println(strings[8]);

			if (releaseMode)
			{
				XmlNodeHolder.setStrings(new String[4]);
			}

		} catch (Exception ue) { throw wrapException(ue); }
	}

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
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
}
