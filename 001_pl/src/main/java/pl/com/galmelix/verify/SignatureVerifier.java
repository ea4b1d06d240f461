package pl.com.galmelix.verify;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.common.utils.LogUtils;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.adapters.VerifyingAdapter;
import pl.com.galmelix.crypto.library.properties.VerifyingProperties;
import pl.com.galmelix.crypto.library.wrappers.VerifyingResultWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.xml.XmlConfig;
import pl.com.galmelix.xml.core.Base64Element;
import pl.com.galmelix.xml.model.CertificateEntry;
import pl.com.galmelix.xml.model.CertificateList;

public class SignatureVerifier {
	private static final String[] decodedStrings;
	static {
		// decodes the encrypted string table, stored in two encoded blocks
		final String[] strings = new String[4];
		int count = 0;

		String s = "";
		int x = "".length();
		char segmentLength = '\u0018';
		int idx = -1;
		int key = 117;
		boolean secondBlock = false;
		while (true) {
			idx++;
			char[] componentChars = s.substring(idx, idx + segmentLength).toCharArray();
			int i10 = 0;
			do {
				componentChars[i10] = ((char) (componentChars[i10] ^ (key ^ (i10 % 7 == 0 ? 15 : (i10 % 7 == 1 ? 10 : (i10 % 7 == 2 ? 41
						: (i10 % 7 == 3 ? 33 : (i10 % 7 == 4 ? 55 : (i10 % 7 == 5 ? 71 : 98)))))))));
				i10++;
			} while (i10 < componentChars.length);
			strings[count++] = new String(componentChars).intern();
			if ((idx += segmentLength) < x) {
				segmentLength = s.charAt(idx);
				continue;
			}
			if (secondBlock)
				break;
			s = "";
			x = "".length();
			segmentLength = '\u0003';
			idx = -1;
			key = 93;
			secondBlock = true;
		}
		decodedStrings = strings;
	}

	public static List<String> listCertificates(CertificateList signature) throws InvalidBERException,
			ProviderException {
		int[] keys = SignatureInfo.getKeys();
		List<String> results = new ArrayList<String>();
		ArrayList entries = signature.getEntries();
		if (keys == null)
			return entries;
		if (entries != null) {
			for (CertificateEntry info : signature.getEntries()) {
				Base64Element certificate = info.getCertificate();
				if (certificate != null || keys == null)
					results.add(hashCertificate(certificate));
				if (keys == null)
					break;
			}
		}
		return results;
	}

	public static org.mozilla.jss.d.a.a decodeSignature(Base64Element xadesSignature) {

		org.mozilla.jss.d.a.a result = null;
		PublicProvider provider = null;
		byte[] derEncodedSignature = null;

		if (SignatureInfo.getKeys() == null || xadesSignature != null) {

			if (xadesSignature.getValue() != null) {
				try {
					provider = new PublicProvider();
					derEncodedSignature = provider.b64ToBin(xadesSignature.getValue().trim()
							.replace(" ", ""));
					result = (org.mozilla.jss.d.a.a) CertificateUtils.decode(org.mozilla.jss.d.a.a.f(),
							derEncodedSignature);
				}
				catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void printSerial(Base64Element signerCertificate) {
		PublicProvider provider = null;
		byte[] encodedCertificate = null;
		try {
			provider = new PublicProvider();
			encodedCertificate = provider.b64ToBin(signerCertificate.getValue().trim()
					.replace(" ", ""));
			KeyCertInfo certificateInfo = new KeyCertInfo();
			certificateInfo.setCert(encodedCertificate);
			System.out.println(decodedStrings[1] + certificateInfo.getSerialHex());
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static String hashCertificate(Base64Element signerCertificate) {
		PublicProvider provider = null;
		byte[] encodedCertificate = null;

		try {
			provider = new PublicProvider();
			encodedCertificate = provider.b64ToBin(signerCertificate.getValue().trim()
					.replace(" ", ""));
			byte[] hashedCertificate = provider.hashMessage(encodedCertificate,
					SupportedDigestAlgorithm.SHA256);
			return provider.binToB64(hashedCertificate);

		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	public static String hashSignature(org.mozilla.jss.d.a.a signature) {
		PublicProvider provider = null;
		byte[] encodedSignature = null;

		try {
			provider = new PublicProvider();
			encodedSignature = signature.a_4();
			byte[] hashedSignature = provider.hashMessage(encodedSignature,
					SupportedDigestAlgorithm.SHA256);
			return provider.binToB64(hashedSignature);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	public static Date parseDate(String date) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat(decodedStrings[0]);
		format.setTimeZone(TimeZone.getTimeZone(decodedStrings[2]));
		return format.parse(date);
	}

	public static VerifyingResultWrapper verifySignature(byte[] fileBytes, LocalStore store)
			throws Exception {

		LogUtils.log(MessageFormat.format(MessageManager.getMessage(decodedStrings[3]),
				null));
		int[] keys = SignatureInfo.getKeys();
		VerifyingProperties verifyingProperties = new VerifyingProperties();
		verifyingProperties.setVerifyWithRevocationValues(false);

		verifyingProperties.setVerifyOnCRL(false);
		verifyingProperties.setVerifyingDate(new Date());
		verifyingProperties.setLocalStore(store);
		verifyingProperties.setNewSignatureType(SignatureType.XAdES_BES);
		verifyingProperties.setPerformOnlyCryptoVerification(true);

		VerifyingAdapter adapter = new VerifyingAdapter(null, null);
		adapter.setPublicProvider(new PublicProvider());

		VerifyingResultWrapper verifyingResultWrapper = adapter
				.verifySignature(SignatureHelper.extractSignatures(fileBytes, false)[0], verifyingProperties);
		if (keys == null)
			XmlConfig.setKeys(new String[4]);
		return verifyingResultWrapper;
	}
}
