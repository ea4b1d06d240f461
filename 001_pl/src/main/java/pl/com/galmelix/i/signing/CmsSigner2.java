/*
 * Turns XML content from a data source into a signed binary structure. The entry point reads and
 * parses the content into a Config and calls sign. sign stores the signing properties and calls
 * buildSignedData. buildSignedData hashes the encoded Config, calls buildSignedAttributes to put
 * that digest into a set of signed attributes, hashes the attribute set, has the private provider
 * sign that hash, and assembles the signer entry and the outer encoding. The inherited
 * signingProperties field is shared state, so it must be assigned before buildSignedData runs.
 */
package pl.com.galmelix.i.signing;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.GregorianCalendar;

import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.UTCTime;
import org.mozilla.jss.c.o;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.AttributeValue;
import pl.com.galmelix.asn1.CertIdentifier;
import pl.com.galmelix.asn1.Config;
import pl.com.galmelix.asn1.ContentTypeAttribute;
import pl.com.galmelix.asn1.GeneralName;
import pl.com.galmelix.asn1.IssuerSerial;
import pl.com.galmelix.crypto.common.utils.LoggerRegistry;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.properties.SigningProperties;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.transport.TransportStream;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.XmlNodeHolder;

public class CmsSigner2 extends CmsSigner {

	private static final String[] STRINGS;

	/**
	 * Builds the attributes in a fixed order: content type, message digest, a value built from the
	 * certificate's e() members, signing time, one or two certificate-hash attributes, and finally
	 * a content-type attribute. Each attribute pairs an OID from STRINGS with a one-element SET,
	 * except that attrSet can hold two values.
	 */
	private SET buildSignedAttributes(byte[] digest, org.mozilla.jss.d.a.a cert, Date time, SupportedDigestAlgorithm algorithm) throws Exception {
		String[] lookups = STRINGS;
		LoggerRegistry.logMessage(MessageManager.getMessage(lookups[2]));
		SET attrs = new SET();
		SET contentTypeAttr = new SET();
		contentTypeAttr.addElement(new OBJECT_IDENTIFIER(lookups[9]));
		attrs.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(lookups[5]), contentTypeAttr));
		SET messageDigestSet = new SET();
		messageDigestSet.addElement(new OCTET_STRING(digest));
		attrs.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(lookups[6]), messageDigestSet));
		boolean escClause = CmsSigner.getProcessingFlag();
		SET set = new SET();
		set.addElement(new o(cert.e().d(), cert.e().b()));
		attrs.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(lookups[0]), set));
		SET dateTimeSet = new SET();
		// The signing time comes from the system clock at the moment of the call, so signing the
		// same Config twice gives different attributes.
		UTCTime dateTime = new UTCTime(new GregorianCalendar().getTime());
		dateTimeSet.addElement(dateTime);
		attrs.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(lookups[13]), dateTimeSet));
		SET attrSet = new SET();
		boolean escFlag = escClause;
		// For SHA1, the attribute holds a SHA-1 hash of the whole encoded certificate plus a
		// GeneralName and e().b(). The break skips the generic attribute unless the processing
		// flag is set; then both are added and attrSet ends up with two values.
		certAttributes:
		{
			if (algorithm == SupportedDigestAlgorithm.SHA1) {
				GeneralName algId = new GeneralName(4, cert.e().d());
				SEQUENCE params = new SEQUENCE();
				params.addElement(algId);
				IssuerSerial algIdentifier = new IssuerSerial(params, cert.e().b());
				byte[] hashedCert = new PublicProvider().hashMessage(ASN1Util.encode(cert), SupportedDigestAlgorithm.SHA1);
				CertIdentifier id = new CertIdentifier(new OCTET_STRING(hashedCert), algIdentifier);
				SEQUENCE idSeq = new SEQUENCE();
				idSeq.addElement(id);
				attrSet.addElement(new AttributeValue(idSeq));
				attrs.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(lookups[4]), attrSet));
				// with the flag set, the generic certificate hash attribute is added as well
				if (!escFlag) {
					break certAttributes;
				}
			}

			// Every other digest algorithm comes straight here, using the value from
			// CertificateHashAttribute.createCertIdV2 for the configured algorithm.
			SEQUENCE certAttrSeq = new SEQUENCE();
			certAttrSeq.addElement(CertificateHashAttribute.createCertIdV2(cert, algorithm));
			attrSet.addElement(new AttributeValue(certAttrSeq));
			attrs.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(STRINGS[11]), attrSet));
		}
		// This attribute is added last on every path, after the certificate block.
		SET contentTypeAttrSet = new SET();
		contentTypeAttrSet.addElement(new ContentTypeAttribute(new OBJECT_IDENTIFIER(STRINGS[15])));
		attrs.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(STRINGS[12]), contentTypeAttrSet));
		LoggerRegistry.logMessage(MessageManager.getMessage(STRINGS[14]));
		return attrs;
	}

	/**
	 * The Config's own encoding is hashed only to fill the message-digest attribute. The private
	 * key signs the hash of the encoded attribute set, so the content reaches the signature only
	 * through that attribute.
	 */
	public byte[] buildSignedData(Config config) throws PasswordException, Exception {
		boolean processingFlag = CmsSigner.getProcessingFlag();
		org.mozilla.jss.d.a.a cert = this.signingProperties.getKeyCertInfo().getCertDecoded();
		SupportedDigestAlgorithm algorithm = this.signingProperties.getDigestAlgorithm();
		boolean flag = processingFlag;
		org.mozilla.jss.c.c issuerInfo = new org.mozilla.jss.c.c(new OBJECT_IDENTIFIER(STRINGS[8]), config);
		AlgorithmIdentifier digestInfo = new AlgorithmIdentifier(algorithm.getOid(), new NULL());
		SET digestAlgs = new SET();
		digestAlgs.addElement(digestInfo);
		AlgorithmIdentifier digestEncryptionInfo = digestAlgorithmOid(this.signingProperties);
		byte[] bytesToHash = this.signingProperties.getPublicProvider().hashMessage(ASN1Util.encode(config), algorithm);
		SET signedAttrs = buildSignedAttributes(bytesToHash, cert, config.getHeader().getDate(), algorithm);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The hash is taken over the attribute set encoded with its own SET tag, while the signer
		// entry below carries the same set under tag 0.
		signedAttrs.encode(out);

		byte[] signedAttributesHash = this.signingProperties.getPublicProvider().hashMessage(out.toByteArray(), algorithm);
		// The elements are appended in order: version 1, the certificate value, the digest
		// algorithm, the tagged attributes, and the algorithm from digestAlgorithmOid. The
		// signature must go in last, after signing.
		SEQUENCE signerInfo = new SEQUENCE();
		signerInfo.addElement(new INTEGER(1L));
		signerInfo.addElement(new o(cert.e().d(), cert.e().b()));
		signerInfo.addElement(digestInfo);
		signerInfo.addElement(new Tag(0L), signedAttrs);
		signerInfo.addElement(digestEncryptionInfo);

		startStep(1);
		LoggerRegistry.logMessage(MessageManager.getMessage(STRINGS[16]));

		// Step 1 wraps only the private-key operation, which uses the inherited passwordContainer
		// and may throw PasswordException.
		byte[] signedData = this.signingProperties.getKeyCertInfo().getPrivateProvider().signData(signedAttributesHash, algorithm,
				this.signingProperties.getKeyCertInfo(), this.passwordContainer
		);
		LoggerRegistry.logMessage(MessageManager.getMessage(STRINGS[3]));
		finishStep(1);
		signerInfo.addElement(new OCTET_STRING(signedData));
		SET signerInfos = new SET();
		signerInfos.addElement(signerInfo);
		org.mozilla.jss.c.u sInfo = new org.mozilla.jss.c.u(digestAlgs, issuerInfo, null, null, signerInfos);
		org.mozilla.jss.c.c aid = new org.mozilla.jss.c.c(sInfo);
		ByteArrayOutputStream signedDataOut = new ByteArrayOutputStream();
		try {
			aid.a(signedDataOut);
			byte[] encoding = signedDataOut.toByteArray();
			// When the processing flag is clear, each encoding also replaces XmlNodeHolder's
			// static strings with a new five-element array of nulls, which is visible to any code
			// that uses that holder.
			if (!flag) {
				XmlNodeHolder.setStrings(new String[5]);
			}
			return encoding;
		} catch (java.io.IOException e) {
			// rethrow returns its argument unchanged, so the original IOException reaches the
			// caller.
			throw rethrow(e);
		}
	}

	public byte[] sign(Config config, SigningProperties sProperties) throws PasswordException, Exception {
		// The field must be set before buildSignedData, which reads the certificate, algorithm and
		// providers from it. Step 2 is started and finished with nothing in between.
		this.signingProperties = sProperties;
		LoggerRegistry.logMessage(MessageManager.getMessage(STRINGS[7]));
		byte[] content = buildSignedData(config);
		startStep(2);
		finishStep(2);
		LoggerRegistry.logMessage(MessageManager.getMessage(STRINGS[10]));
		return content;
	}

	@Override
	public void signStreamsWithProperties(DataSource dataSource, TransportStream transportStream, SigningProperties sProperties) throws PasswordException, Exception {
		XMLDecoder decoder = new XMLDecoder();
		byte[] contentBytes = DataReader.readContent(dataSource);
		// The raw bytes are decoded with the charset named by STRINGS[1], then go through
		// XMLDecoder and Config.parse before signing.
		Config config = Config.parse(decoder.decode(new String(contentBytes, STRINGS[1])));
		byte[] encoding = sign(config, sProperties);
		transportStream.openOutput().write(encoding);
	}

	private static java.io.IOException rethrow(java.io.IOException e) {
		return e;
	}

	static {
		// decodes the encoded constant table
		String[] lookups = new String[17];
		int idx = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 21;
		int key = 97;
		int offset = -1;
		boolean secondBlock = false;
		while (true) {
			char[] chars = data.substring(++offset, offset + partLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 82;
						break;
					case 2:
						mask = 117;
						break;
					case 3:
						mask = 100;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 118;
						break;
					default:
						mask = 42;
						break;
				}
				// Each character is XORed with the block key XORed with one of seven masks, picked
				// by the character's position modulo 7.
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			lookups[idx++] = new String(chars).intern();
			// After the first part, the character at the new offset gives the length of the next
			// part. Once the first block runs out, the second block is decoded with its own part
			// length and key, and then the loop stops.
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			dataLength = data.length();
			partLength = 25;
			key = 112;
			offset = -1;
		}

		STRINGS = lookups;
	}
}
