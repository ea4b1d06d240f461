/*
 * Builds a signature over content read from a DataSource and writes it to a TransportStream,
 * either as an encoded structure or, for ASiC output, through AsicUtils.writeContainer.
 * signToStream drives the flow: it hashes the content, createSignedData builds the signed
 * attributes through buildSignedAttributes and signs a hash of their encoding, createSignerInfo
 * wraps the result with the signer certificate and digest algorithm sets, and verifyAndSign adds a
 * time stamp and validation data according to the signature type. The signing properties, password
 * container and result wrapper come from the SigningAdapter base class. The static processingFlag,
 * read at the start of most methods, switches many branches. Object identifiers and message keys
 * come from the strings table filled in the static initializer.
 */
package pl.com.galmelix.i.signing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.UTCTime;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.c.u;
import org.mozilla.jss.c.w;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.AttributeValue;
import pl.com.galmelix.asn1.CertificateChoices;
import pl.com.galmelix.asn1.CertificateList;
import pl.com.galmelix.asn1.ContentTypeAttribute;
import pl.com.galmelix.asn1.OcspResponseBytes;
import pl.com.galmelix.asn1.RevocationInfoChoice;
import pl.com.galmelix.cert.CodedEngineException;
import pl.com.galmelix.cert.TimeStampClient;
import pl.com.galmelix.cert.TokenException;
import pl.com.galmelix.cert.VerificationContext;
import pl.com.galmelix.crypto.common.utils.LoggerRegistry;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.CommitmentType;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.properties.SigningProperties;
import pl.com.galmelix.crypto.library.properties.VerifyingProperties;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapperFactory;
import pl.com.galmelix.crypto.library.wrappers.TimeStampingResultWrapper;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.ProviderOperationException;
import pl.com.galmelix.localstore.CrlData;
import pl.com.galmelix.localstore.OcspData;
import pl.com.galmelix.localstore.RevocationData;
import pl.com.galmelix.localstore.RevocationDataType;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.transport.TransportStream;
import pl.com.galmelix.util.ByteArrayUtil;

/**
 * Calls signFilesWithProperties or signStreamsWithProperties first, since they install the
 * signingProperties that every other method reads.
 */
public class CmsSigner extends pl.com.galmelix.crypto.library.adapters.SigningAdapter {
	/**
	 * Passed on to TimeStampClient.requestTimeStamp in addTimeStamp; it holds whatever
	 * setCertificateInfoFactory last stored.
	 */
	protected CertificateInfoWrapperFactory certificateInfoFactory;
	/**
	 * Static, so one value is shared by every instance of this class. The static initializer sets
	 * it to false, and setProcessingFlag changes it.
	 */
	private static boolean processingFlag; 
	/**
	 * Holds 40 entries filled by the static initializer; the code uses them by index as object
	 * identifier strings and as keys for MessageManager.getMessage.
	 */
	private static final String[] strings;

	
	/**
	 * Set certificate info factory
	 * 
	 * @param certificateInfoFactory
	 */
	@Override
	public void setCertificateInfoFactory(CertificateInfoWrapperFactory certificateInfoFactory) {
		
		// Kept so addTimeStamp can hand it to the timestamp client.
		this.certificateInfoFactory = certificateInfoFactory;
		
	}


	/**
	 * Creates the signed data structure holding the given signer infos
	 * 
	 * @param unsignedAttributes
	 *            set of signer infos
	 * @param sigAlg
	 *            content info of the signed content
	 * @return Created signed data
	 */
	protected u createSignerInfo(SET unsignedAttributes,
			org.mozilla.jss.c.c sigAlg) {
		
		// get user certificate
		org.mozilla.jss.d.a.a userCert = signingProperties.getKeyCertInfo().getCertDecoded();

		// prepare certificate set
		SET sigIdList = new SET();
		// Type 0 wraps a plain certificate; addCertificateReferences later compares only type 0
		// entries, so the signer certificate added here is not added again there.
		CertificateChoices sigId = new CertificateChoices(0, userCert);
		sigIdList.addElement(sigId);

		// create digest algorithm 
		AlgorithmIdentifier digestId = new AlgorithmIdentifier(
				signingProperties.getDigestAlgorithm().getOid(), new NULL());

		// The set holds one entry: the configured digest algorithm OID with NULL parameters.
		SET digestIdList = new SET();
		digestIdList.addElement(digestId);
		
		// create signed data 
		u signerInfo = new u(digestIdList, sigAlg, sigIdList, null, unsignedAttributes);

		// signToStream passes the set containing the single object built by createSignedData as
		// the first argument and the content info as the second.
		return signerInfo;
	}


	/**
	 * Creates the signer info for the given content hash
	 * 
	 * @param contentHash
	 *            hash of the signed content
	 * @param optionalDescription
	 *            optional description of the signed content
	 * @return Created signer info
	 * @throws Exception
	 */
	protected w createSignedData(byte[] contentHash,
			String optionalDescription) throws Exception {
		
		// get user certificate
		org.mozilla.jss.d.a.a userCert = signingProperties.getKeyCertInfo().getCertDecoded();
		
		// prepare issuer and serial number
		org.mozilla.jss.c.o issuerAndSerial = new org.mozilla.jss.c.o(userCert
				.e().d(), userCert.e().b());

		// create digest algorithm 
		AlgorithmIdentifier digestId = new AlgorithmIdentifier(
				signingProperties.getDigestAlgorithm().getOid(), new NULL());

		// create signed attributes
		SET signedAttributes = buildSignedAttributes(contentHash, userCert,
				optionalDescription);
		
		// calculate hash of signed attributes 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The attribute set is encoded and hashed with the configured digest, and the private
		// provider signs that hash. Attributes must therefore be complete before this point;
		// anything added to the signed attributes later is not covered by the signature value.
		signedAttributes.encode(baos);
		byte[] signAttrsHash = signingProperties.getPublicProvider().hashMessage(baos.toByteArray(), signingProperties.getDigestAlgorithm());
		// Step 1 is finished at the end only if signing returns normally; an exception from
		// signData leaves it started.
		startStep(1);
		LoggerRegistry.logMessage(MessageManager.getMessage(strings[1]));
		
		// sign attributes hash
		byte[] signatureValue = signingProperties.getKeyCertInfo().getPrivateProvider().signData(signAttrsHash,
				signingProperties.getDigestAlgorithm(),
				signingProperties.getKeyCertInfo(),
				this.passwordContainer);

		// get signature algorithm identifier
		AlgorithmIdentifier digEncIdentifier = digestAlgorithmOid(signingProperties);

		// prepare for unsigned attributes 
		SET usAttributes = new SET();
		
		// build signer info
		w signedData = new w();
		// Fields are set in this order: version 1, issuer and serial from the signer certificate,
		// digest algorithm, signature algorithm, signed attributes, an empty SET and the signature
		// value.
		signedData.a(new INTEGER(1L));
		signedData.a(issuerAndSerial);
		signedData.a(digestId);
		// digestAlgorithmOid can return null, and that value is passed through unchanged.
		signedData.b(digEncIdentifier);
		signedData.a(signedAttributes);
		
		signedData.b(usAttributes);
		signedData.a(new OCTET_STRING(signatureValue));

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[35]));
		finishStep(1);

		return signedData;
	}

	
	/**
	 * Build signed attributes
	 */
	public SET buildSignedAttributes(byte[] contentHash,
			org.mozilla.jss.d.a.a userCert, String optionalDescription)
			throws Exception {
		
		// Read once on entry. When set, the signing time, description, content time stamp and
		// commitment type are all left out, and the V2 certificate id is added even for SHA1.
		boolean flagSet = getProcessingFlag();

		// log action
		LoggerRegistry.logMessage(MessageManager.getMessage(strings[18]));
		
		// prepare signed attributes
		SET signedAttributes = new SET();

		// attribute added only when this is not a counter signature
		if (!signingProperties.isCounterSignature()) {
			// This attribute (OID strings[38] holding OID strings[13]) is added only for a
			// non-counter signature, so a counter signature starts with the content hash
			// attribute.
			SET typeValueList = new SET();
			typeValueList.addElement(new OBJECT_IDENTIFIER(strings[13]));
			signedAttributes.addElement(new org.mozilla.jss.c.a(
					new OBJECT_IDENTIFIER(strings[38]), typeValueList));
			
		}

		// add content hash
		SET valueList = new SET();
		// The content hash is stored as an OCTET_STRING under OID strings[0]. Its digest must
		// match signingProperties.getDigestAlgorithm(), because signToStream computes it with that
		// algorithm.
		valueList.addElement(new OCTET_STRING(contentHash));
		signedAttributes.addElement(new org.mozilla.jss.c.a(
				new OBJECT_IDENTIFIER(strings[0]),
				valueList));

		// add reference to the signer certificate
		SET digestAlgorithmValueList = new SET();
		SEQUENCE collectionOfESSCertificateID = new SEQUENCE();
		// SHA1 yields an attribute with createCertId under strings[30], and any other digest
		// yields one with createCertIdV2 under strings[19]. With SHA1 and the flag set, both
		// branches run and share the same SEQUENCE and SET objects.
		boolean sha1Digest = signingProperties.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA1;

		if (sha1Digest) {
			try {
								
				collectionOfESSCertificateID.addElement(CertificateHashAttribute.createCertId(userCert));

				digestAlgorithmValueList
						.addElement(new AttributeValue(collectionOfESSCertificateID));

				signedAttributes.addElement(new org.mozilla.jss.c.a(
						new OBJECT_IDENTIFIER(strings[30]),
						digestAlgorithmValueList));
			}

			catch (Exception e) {
				// wrapException returns its argument, so the original exception propagates
				// unchanged.
				throw wrapException(e);
			}
		}

		if (!sha1Digest || flagSet) {
			collectionOfESSCertificateID
					.addElement(CertificateHashAttribute.createCertIdV2(userCert,
							signingProperties.getDigestAlgorithm()));

			digestAlgorithmValueList.addElement(new AttributeValue(
					collectionOfESSCertificateID));

			signedAttributes.addElement(new org.mozilla.jss.c.a(
					new OBJECT_IDENTIFIER(strings[19]),
					digestAlgorithmValueList));
		}

		// The same instant is handed to the result wrapper and used for the signing time
		// attribute, so both report the same time.
		Date signingDate = new GregorianCalendar().getTime();

		if (!flagSet) {

			if (resultWrapper != null) {
				resultWrapper.setTime(signingDate);
			}

			// For PAdES types neither the signing time nor the description is added, but the
			// result wrapper still receives the time.
			if (!signingProperties.getSignatureType().isPADES()) {
				SET signingTime = new SET();

				signingTime.addElement(new UTCTime(signingDate));
				signedAttributes.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(
						strings[3]), signingTime));

				if (optionalDescription != null) {
					SET signDescription = new SET();
					// String.getBytes() without a charset uses the platform default, so the stored
					// description bytes depend on the JVM's default encoding.
					signDescription.addElement(new OCTET_STRING(optionalDescription.getBytes()));
					signedAttributes.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(
							strings[2]), signDescription));
				}

			}

		}
		
		
		// create and add content timestamp
		if (!flagSet && signingProperties.getContentTimeStamp() != null) {
			
			// The content time stamp token is requested over the content hash, not over the signed
			// attributes, and is bracketed by step 8.
			startStep(8);

			SET atribValueList = new SET();
						
			atribValueList.addElement(new TimeStampClient(signingProperties.getContentTimeStamp(),
					passwordContainer).requestToken(contentHash, signingProperties.getDigestAlgorithm()));

			signedAttributes.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(
					strings[4]), atribValueList));
						
			finishStep(8);
		}
		

		// add commitment type
		CommitmentType commitmentType = signingProperties.getCommitmentType();
		// With the flag set, the method returns before the commitment type attribute and before
		// the closing log message.
		if (flagSet) {
			commitmentType.getOID();
			return signedAttributes;
		}

		if (commitmentType != null) {

			// The OID is read again from the properties; the attribute under strings[20] is added
			// only when that OID is non-null.
			OBJECT_IDENTIFIER commitmentId = signingProperties.getCommitmentType().getOID();
			if (commitmentId != null) {
				SET content = new SET();
				content.addElement(new ContentTypeAttribute(commitmentId));
				signedAttributes.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(
						strings[20]), content));
			}
		}

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[21]));

		return signedAttributes;
	}


	/**
	 * Adds a time stamp token to the unsigned attributes of the signer info
	 */
	protected void addTimeStamp(w signedData,
			VerificationContext vrfContext) throws PasswordException,
			CodedEngineException, TokenException, ProviderOperationException {

		// The timestamping result wrapper is always created and filled by requestTimeStamp, but it
		// is attached to resultWrapper only when the flag is clear and a wrapper exists.
		boolean shouldContinue = isProcessingFlagClear();

		// create object to hold timestamping details
		TimeStampingResultWrapper tsrw = new TimeStampingResultWrapper();
		if (shouldContinue && resultWrapper != null) {
			resultWrapper.setTimeStampingWrapper(tsrw);
		}
		
		// get timestamp
		startStep(0);

		TimeStampClient tsClient = null;
		
		try {

			tsClient = new TimeStampClient(
					signingProperties.getTimeStampingProperties(),
					passwordContainer);

			// The token is requested over a hash of the bytes returned by l(), computed with the
			// timestamping digest rather than the signing digest. This is why it can only run
			// after createSignedData has set the signature value.
			org.mozilla.jss.c.c tst = tsClient.requestTimeStamp(
					signingProperties.getPublicProvider().hashMessage(
							signedData.l(),
							signingProperties.getTimeStampingProperties()
									.getDigestAlgorithm()),
					signingProperties.getTimeStampingProperties()
							.getDigestAlgorithm(), tsrw,
					signingProperties.getLocalStore(), certificateInfoFactory);

			try {

				// The token is checked against the same bytes and the local store. A BER decoding
				// failure becomes CodedEngineException code 1029, and the other declared
				// exceptions propagate.
				tsClient.verifyTimeStampDate(tst, signedData.l(),
						vrfContext, signingProperties.getLocalStore());

			} catch (InvalidBERException e) {

				throw new CodedEngineException(strings[7], 1029);

			}

			// Step 0 is finished only on the success path; any exception above leaves it started.
			finishStep(0);

			SET timeStampTokenValueList = new SET();
			timeStampTokenValueList.addElement(tst);
			// The token goes into the set returned by m() as an attribute with OID strings[28]
			// whose value set holds only that token.
			signedData
					.m()
					.addElement(new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(strings[28]),
							timeStampTokenValueList));

		} catch (ProviderException e) {
			// ProviderException becomes code 2999 with the same message; other exception types are
			// not caught here.
			throw new CodedEngineException(e.getMessage(), 2999);
		}

	}


	/**
	 * Adds references to the certificates and CRLs used while verifying
	 */
	private void addCertificatesAndCrls(w signedData,
			VerificationContext vrfContext) {
		
		// With the flag clear, an id is added for every certificate in the context. With the flag
		// set, the loop breaks after the first one. An empty list still produces an empty
		// CompleteCertificateRefs attribute.
		ArrayList certs = vrfContext.getCertificates();

		boolean shouldContinue = getProcessingFlag();

		SEQUENCE certificates = new SEQUENCE();
		
		for (int i = 0; i < certs.size(); i++) {
			certificates.addElement(CertificateHashAttribute
					.createCertId((org.mozilla.jss.d.a.a) certs.get(i)));
			if (shouldContinue) {
				break;
			}
		}
		// The certificate references go under OID strings[25] as a one-element value set.
		pl.com.galmelix.asn1.ets.CompleteCertificateRefs set2 = new pl.com.galmelix.asn1.ets.CompleteCertificateRefs(
				certificates);

		SET certCheckValueList = new SET();
		certCheckValueList.addElement(set2);
		signedData.m().addElement(new org.mozilla.jss.c.a(
				new OBJECT_IDENTIFIER(strings[25]), certCheckValueList));

		// Only CRL entries produce references; OCSP entries are counted past but add nothing. For
		// example, [CRL, OCSP, CRL] yields two CrlOcspRef entries, each wrapping a one-element
		// CrlListId with null for the other two fields. With the flag set, the loop breaks on its
		// first pass and the sequence stays empty.
		SEQUENCE crls = new SEQUENCE();

		ArrayList crlPersistents = vrfContext.getRevocationData();
		int index = 0;

		while (index < crlPersistents.size()) {
			
			RevocationData st = (RevocationData) crlPersistents.get(index);

			if (!shouldContinue) {
				
				if (st.getType() == RevocationDataType.CRL) {
				
					pl.com.galmelix.asn1.ets.CrlValidatedId crl = CertificateHashAttribute
							.createCrlId(((CrlData) st).getCrl());

					SEQUENCE revocationInfo1 = new SEQUENCE();
					revocationInfo1.addElement(crl);
					pl.com.galmelix.asn1.ets.CrlListId collectionOfCRLs = new pl.com.galmelix.asn1.ets.CrlListId(
							revocationInfo1);
					crls.addElement(new pl.com.galmelix.asn1.ets.CrlOcspRef(
							collectionOfCRLs, null, null));
				}

				index++;
			}

			if (shouldContinue)
				break;
		}

		SET valueList3 = new SET();
		valueList3.addElement(crls);
		// The attribute under strings[22] is added even when no CRL reference was produced.
		signedData.m().addElement(
				new org.mozilla.jss.c.a(new OBJECT_IDENTIFIER(strings[22]), valueList3));
	}


	/**
	 * Adds the verification certificates and revocation data to the signed data
	 * @param sgnInfo
	 * @param signedData
	 * @param vrfContext
	 */
	private void addCertificateReferences(u sgnInfo, w signedData, VerificationContext vrfContext) {
		
		// With the flag set, the method returns at the first certificate or at the first
		// revocation entry, whichever loop it reaches first.
		boolean shouldContinue = isProcessingFlagClear();
		
		boolean res = false;
		ArrayList certs = vrfContext.getCertificates();
		
		try {

			// Certificates are matched against type 0 entries of this set by comparing the byte
			// arrays returned by d(). For example, if the set already holds the signer certificate
			// and the context lists [signer, issuer], only the issuer is appended.
			SET authenticatedAttributes = sgnInfo.e();

			if (shouldContinue) {
				if (authenticatedAttributes == null) {
					authenticatedAttributes = new SET();
				} 
			}					
			for (Iterator iterator = certs.iterator(); iterator.hasNext();) {
				
				org.mozilla.jss.d.a.a certificate = (org.mozilla.jss.d.a.a) iterator
						.next();

				if (!shouldContinue) {
					return;
				}

				res = false;

				for (int i = 0; i < authenticatedAttributes.size(); i++ ) {
					
					CertificateChoices attMember = (CertificateChoices) authenticatedAttributes.elementAt(i);

					if (attMember.getType() == 0) {
						org.mozilla.jss.d.a.a attCert = attMember
								.getCertificate();

						if (ByteArrayUtil.equals(certificate
								.d(),attCert
								.d())) {
							res = true;
						}
					}
				}
				
				if (!res) {
					authenticatedAttributes.addElement(new CertificateChoices(0, certificate));
				}				
			}


			// With the flag clear, a missing set is created and stored through b() before
			// revocation data is appended to it. With the flag set, b() receives whatever g()
			// returned.
			SET unauthenticatedAttributes = sgnInfo.g();

			if (shouldContinue) {
				if (unauthenticatedAttributes == null) {
					unauthenticatedAttributes = new SET();
					sgnInfo
							.b(unauthenticatedAttributes);
				}
			} else {
				sgnInfo.b(unauthenticatedAttributes);
			}
			
			ArrayList crlPersistents = vrfContext.getRevocationData();
			int index = 0;

			while (index < crlPersistents.size()) {
				
				RevocationData st = (RevocationData) crlPersistents.get(index);

				if (!shouldContinue) {
					return;
				}

				// A CRL is wrapped directly as a RevocationInfoChoice. An OCSP response is
				// re-encoded into OcspResponseBytes under OID strings[16], with the encoded
				// response carried as ANY.
				RevocationInfoChoice oo = null;

				if (st.getType() == RevocationDataType.CRL) {
				
					CertificateList crl = ((CrlData) st)
							.getCrl();

					oo = new RevocationInfoChoice(crl);

				} else if (st.getType() == RevocationDataType.OCSP) {
					
					OcspData ocspSTSPersistent = (OcspData) st;

					OcspResponseBytes ocspa = new OcspResponseBytes(
							new OBJECT_IDENTIFIER(strings[16]), new ANY(
									ocspSTSPersistent.getResponse().getEncoded()));

					oo = new RevocationInfoChoice(ocspa);
				}

				unauthenticatedAttributes.addElement(oo);
				index++;
			}

		} catch (Exception e) {
			// Every Exception is printed and swallowed, so callers see a normal return even when
			// only part of the data was added.
			e.printStackTrace();
		}
	}

	
	/**
	 * Find and return signature with given name
	 */
	protected w findSignatureByName(u signerInfo,
			String n) {
		
		// Each element of i() is searched recursively with findMatchingSignature, and the first
		// hit is returned. With the flag set, only the first element is searched and null is
		// returned whatever it found.
		SET signatures = signerInfo.i();
		boolean shouldContinue = getProcessingFlag();
		
		int i = 0;
		while (i < signatures.size()) {
			
			w result = findMatchingSignature((w) signatures.elementAt(i), n);
			
			if (!shouldContinue) {

				if (result != null) {
					return result;
				}
				i++;
			}

			if (shouldContinue) {
				break;
			}
		}
		
		return null;
	}

	
	/**
	 * Returns the given signature or one of its counter signatures that has the given name
	 */
	protected w findMatchingSignature(
			w signature, String n) {

		// The search is depth first: the signature itself is checked before any nested ones. With
		// the flag clear, a null m() ends the search with null.
		String name = CertificateHashAttribute.getSignerName(signature);
		boolean shouldContinue = isProcessingFlagClear();

		if (name.equals(n)) {

			return signature;
		}
		SET signatures = signature.m();
		if (shouldContinue) {
			if (signatures == null) {
				return null;
			}
			signatures = signature.m();
		}

		for (int i = 0; i < signatures.size(); i++) {

			org.mozilla.jss.c.a attribute = (org.mozilla.jss.c.a) signatures
					.elementAt(i);

			// With the flag set, the loop returns null at the first attribute without inspecting
			// it.
			if (!shouldContinue) {
				return null;
			}

			// Only attributes with OID strings[36] are descended into; each of their values is
			// cast to w and searched in turn.
			if (attribute.a_4().equals(
					new OBJECT_IDENTIFIER(strings[36]))) {

				SET signa = attribute
						.b();

				for (int index = 0; index < signa.size(); index++) {

					w result = findMatchingSignature(
							(w) signa.elementAt(index), n);

					if (result != null) {
						return result;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Adds time stamp and validation data required by the signature type
	 */
	public void verifyAndSign(u signerInfo, w signedAttribute)
			throws TokenException, CodedEngineException, PasswordException,
			InvalidBERException, ProviderOperationException {

		// With the flag set, only the first message is logged and nothing is added.
		boolean skip = getProcessingFlag();

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[9]));

		SignatureType signatureType = signingProperties.getSignatureType();

		if (skip) {
			return;
		}

		// The verification context uses the local store and the current time as verifying date. It
		// is created only for types that report isParentThan(PKCS7); other types get no time
		// stamp.
		if (signatureType.isParentThan(SignatureType.PKCS7)) {

			VerifyingProperties properties = new VerifyingProperties();
			properties.setLocalStore(signingProperties.getLocalStore());
			properties.setVerifyingDate(new GregorianCalendar().getTime());

			VerificationContext vrfContext = new VerificationContext(properties,
					signingProperties.getPublicProvider(),
					properties.getVerifyingDate(), null);

			addTimeStamp(signedAttribute, vrfContext);

			if (signatureType.isParentThan(SignatureType.PKCS7_T)
					&& !signatureType.isPADES()) {

				// The later reference steps read certificates and revocation data from this same
				// context, so validation must run before them. PAdES types skip validation and
				// references, keeping only the time stamp.
				vrfContext.validateCertificate(signingProperties.getKeyCertInfo().getCertDecoded(),
						true, 1, null);

				// Exactly PKCS7_C adds hashed references through addCertificatesAndCrls; types for
				// which isParentThan(PKCS7_C) holds add full certificates and revocation values
				// through addCertificateReferences.
				if (signatureType == SignatureType.PKCS7_C) {
					addCertificatesAndCrls(signedAttribute, vrfContext);
				}

				if (signatureType.isParentThan(SignatureType.PKCS7_C)) {
					addCertificateReferences(signerInfo, signedAttribute, vrfContext);
				}
			}
		}

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[29]));
	}

	/**
	 * Signs the content file into the signature file
	 */
	public void signFiles(URI contentFileName, URI signFileName)
			throws PasswordException, Exception {

		// The content file name becomes the description, which buildSignedAttributes stores for
		// non-PAdES types when the flag is clear.
		DataSource src = new DataSource(contentFileName);
		TransportStream dst = new TransportStream(signFileName);

		signToStream(src, pl.com.galmelix.crypto.common.utils.PathUtils
				.getFileName(contentFileName), dst);
	}


	/**
	 * Creates signature for an input stream
	 * @param src
	 * @param descr
	 * @param dst
	 * @throws PasswordException
	 * @throws Exception
	 */
	public void signToStream(DataSource src, String descr, TransportStream dst)
			throws PasswordException, Exception {

		byte[] contentHash;
		org.mozilla.jss.c.c contentInfo;
		// Read once; the content-embedding choice and the output branches below all depend on it.
		boolean shouldContinue = isProcessingFlagClear();

		// The cancellation state is reset here so that the checkCancelled calls later on react
		// only to a cancel during this run.
		pl.com.galmelix.crypto.common.utils.OperationControl.setCancelled(false);

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[14]));

		URI contentUri = null;
		byte[] content = null;

		// decide whether the content is embedded in the signature
		boolean embedContent;
		// With the flag clear, content is embedded only when attaching is requested and ASiC is
		// off. With the flag set, it is embedded exactly when attaching is not requested.
		if (shouldContinue) {
			embedContent = signingProperties.isDataAttach()
					&& !signingProperties.isAsic();
		} else {
			embedContent = !signingProperties.isDataAttach();
		}

		if (embedContent) {

			// File sources are hashed from a stream and referenced by File. Other sources are read
			// fully into memory, and the same byte array is hashed and embedded.
			if (shouldContinue && src.isFile()) {

				contentUri = src.getUri();

			} else {

				content = DataReader.readData(src);
			}

			if (contentUri != null) {

				contentHash = signingProperties.getPublicProvider()
						.hashMessage(
								new FileInputStream(
										new File(contentUri)),
								signingProperties.getDigestAlgorithm());
				contentInfo = new org.mozilla.jss.c.c(new File(
						contentUri));
			} else {
				contentHash = signingProperties.getPublicProvider()
						.hashMessage(content,
								signingProperties.getDigestAlgorithm());
				contentInfo = new org.mozilla.jss.c.c(content);
			}
		}

		else {
			// The detached case builds the content info from OID strings[17] with null content,
			// and hashes the source through DataReader.hashData without keeping the bytes.
			contentInfo = new org.mozilla.jss.c.c(new OBJECT_IDENTIFIER(
					strings[17]), null);
			contentHash = DataReader.hashData(src, signingProperties
					.getDigestAlgorithm(), null);
		}

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[12]));

		// create signer info
		w signedAttribute = createSignedData(contentHash, descr);

		// create signed data
		SET signedAttributes = new SET();
		signedAttributes.addElement(signedAttribute);
		u sgnInfo = createSignerInfo(signedAttributes, contentInfo);

		// link signed data to the signer info
		signedAttribute.a(sgnInfo);

		// add time stamp and validation data
		verifyAndSign(sgnInfo, signedAttribute);

		pl.com.galmelix.crypto.common.utils.OperationControl.checkCancelled();

		// The c wrapper is what gets encoded to every output via its a(OutputStream) method.
		org.mozilla.jss.c.c signedContent = new org.mozilla.jss.c.c(sgnInfo);

		pl.com.galmelix.crypto.common.utils.OperationControl.checkCancelled();
		startStep(2);

		// With the flag clear, a non-file destination is encoded straight to its stream. For a
		// file destination, result is replaced by isAsic(): ASiC encodes to memory and writes a
		// container from the source and destination URIs; otherwise the encoding goes to the
		// destination stream, which is then closed.
		boolean result = dst.isFile();

		if (shouldContinue && !result) {

			signedContent.a(dst.getOutputStream());

		} else {

			if (shouldContinue) {
				LoggerRegistry.logMessage(MessageManager.getMessage(strings[37]));

				pl.com.galmelix.crypto.common.utils.OperationControl.checkCancelled();

				result = signingProperties.isAsic();
			}

			if (result) {

				ByteArrayOutputStream bios = new ByteArrayOutputStream();
				signedContent.a(bios);

				pl.com.galmelix.crypto.common.utils.AsicUtils.writeContainer(bios.toByteArray(),
						SignatureType.PKCS7, src.getUri(), dst.getUri());

				if (!shouldContinue) {

					OutputStream outputStream = dst.getOutputStream();
					signedContent.a(outputStream);
					outputStream.close();
				}
			} else {

				OutputStream outputStream = dst.getOutputStream();
				signedContent.a(outputStream);
				outputStream.close();
			}

			// With the flag clear, the bytes are written to the URI only for a buffered
			// destination. For example, a file destination that is non-ASiC and buffered is
			// encoded, its stream is closed, then DataWriter writes dst.getBytes() to
			// dst.getUri().
			if (!shouldContinue || dst.isBuffered()) {

				DataWriter.writeData(dst.getUri(), dst
						.getBytes());

			}

			pl.com.galmelix.crypto.common.utils.OperationControl.checkCancelled();

			String messageToDisplay = MessageFormat.format(MessageManager
					.getMessage(strings[5]), pl.com.galmelix.crypto.common.utils.PathUtils
					.getDisplayName(dst.getUri()));

			LoggerRegistry.logMessage(messageToDisplay);

			if (!shouldContinue) {

				signedContent.a(dst.getOutputStream());
			}
		}

		pl.com.galmelix.crypto.common.utils.OperationControl.checkCancelled();
		finishStep(2);
		if (shouldContinue) {

			if (resultWrapper == null) {
				return;
			}
		}

		// With the flag clear and no result wrapper, the method returns before this point;
		// otherwise the wrapper receives the properties parsed from the signed object.
		resultWrapper.setAttributes(pl.com.galmelix.cert.SignatureUtils.parseProperties(signedAttribute));

	}


	/**
	 * Signs file with specified parameters
	 */
	public void signFilesWithProperties(URI contentFileName, URI signatureFileName, SigningProperties signingProeprties) throws PasswordException, Exception {
		
		// Replaces the instance's properties for this and every later call until they are set
		// again.
		this.signingProperties = signingProeprties;

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[11]));
		signFiles(contentFileName, signatureFileName);
		LoggerRegistry.logMessage(MessageManager.getMessage(strings[39]));
	}

	
	/**
	 * Signs stream with specified parameters
	 */
	public void signStreamsWithProperties(DataSource src,
			TransportStream destination, SigningProperties signingProeprties)
			throws PasswordException, Exception {
		
		
		this.signingProperties = signingProeprties;

		LoggerRegistry.logMessage(MessageManager.getMessage(strings[10]));

		String details;

		// With the flag clear, the source is signed with its description, or strings[32] when it
		// has none. With the flag set, nothing is signed and the description itself is logged.
		boolean shouldSkip = isProcessingFlagClear();

		String descr = src.getDescription();
		if (shouldSkip) {
			if (descr == null) {
				descr = strings[32];

			}
			signToStream(src, descr, destination);
			details = MessageManager.getMessage(strings[23]);
		} else {
			details = descr;
		}

		LoggerRegistry.logMessage(details);

	}


	/**
	 * Returns the signature algorithm identifier for the signing key and digest algorithm
	 * 
	 * @return signature algorithm identifier
	 */
	AlgorithmIdentifier digestAlgorithmOid(
			SigningProperties se) {

		// With the flag clear, the key algorithm OID of the signer certificate is read. If it
		// equals strings[6], SHA1/256/384/512 map to strings[26], [27], [24] and [33]; any other
		// key algorithm maps them to strings[34], [8], [31] and [15]. Other digests give null. For
		// example, flag clear, a non-matching key OID and SHA384 give strings[31].
		boolean shouldSkip = isProcessingFlagClear();

		if (shouldSkip) {

			String oid = se.getKeyCertInfo().getCertDecoded().e()
					.h().getAlgorithmIdentifier().getOID().toDottedString();

			if (oid.equalsIgnoreCase(strings[6])) {
				
				if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA1) {

					return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
							strings[26]), new NULL());

				} else if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA256) {

					return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
							strings[27]), new NULL());
				} else if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA384) {

					return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
							strings[24]), new NULL());
				} else if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA512) {

					return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
							strings[33]), new NULL());
				} else {

					return null;
				}

			}

		}

		// With the flag set, only SHA1 yields an identifier (strings[15]); every other digest
		// gives null.
		if (!shouldSkip) {
			if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA1) {
				return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
						strings[15]), new NULL());
			}
			return null;
		}

		if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA1) {
			return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
					strings[34]), new NULL());
		} else if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA256) {
			return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
					strings[8]), new NULL());
		} else if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA384) {
			return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
					strings[31]), new NULL());
		} else if (se.getDigestAlgorithm() == SupportedDigestAlgorithm.SHA512) {
			return new AlgorithmIdentifier(new OBJECT_IDENTIFIER(
					strings[15]), new NULL());
		} else {
			return null;
		}

	}


	/**
	 * Static, so the change applies to every instance of the class at once.
	 */
	public static void setProcessingFlag(boolean f) {
		
		CmsSigner.processingFlag = f;
	}

	public static boolean getProcessingFlag() {
		
		return processingFlag;
	}
	
	/**
	 * Convenience negation of getProcessingFlag, used where a branch runs when the flag is clear.
	 */
	public static boolean isProcessingFlagClear() {
		return !getProcessingFlag();
	}


	/**
	 * Returns its argument unchanged, so callers rethrow the original exception.
	 */
	private static Exception wrapException(Exception e) {
		return e;
	}


	// decodes the string table
  	static {   
  		// index is not reset between the two passes, so the second pass continues filling the
  		// slots the first one left.
  		String[] values = new String[40];
  		int index = 0;
  		
    	// Resets the shared flag during class initialisation, before any method can read it.
    	setProcessingFlag(false);

    	for (int pass = 0; pass < 2; pass++) {

    		String data = pass == 0 ? "" : "";
    		int dataLength = data.length();
    		// Each pass has its own key. Every character is XORed with key ^ mask, where mask
    		// cycles through seven constants by the character's position within its segment.
    		int key = pass == 0 ? 121 : 66;
    		// The first segment is 20 characters long. Each later segment's length is taken from
    		// the character right after the previous segment, and the position++ at the top of the
    		// loop skips that length character.
    		int length = 20;
    		int position = -1;

    		while (true) {

    			position++;
    			char[] chars = data.substring(position, position + length).toCharArray();

    			int i = 0;
    			do {
    				int mask;
    				switch (i % 7) {
    				case 0:
    					mask = 25;
    					break;
    				case 1:
    					mask = 48;
    					break;
    				case 2:
    					mask = 57;
    					break;
    				case 3:
    					mask = 36;
    					break;
    				case 4:
    					mask = 107;
    					break;
    				case 5:
    					mask = 77;
    					break;
    				default:
    					mask = 114;
    					break;
    				}
    				chars[i] = (char) (chars[i] ^ (key ^ mask));
    				i++;
    			} while (i < chars.length);

    			// Each decoded segment fills one slot, so the segment count of both passes
    			// together decides how many of the 40 entries are set.
    			values[index++] = new String(chars).intern();

    			// The pass ends once the position after a segment reaches the end of the data.
    			if ((position += length) >= dataLength) {
    				break;
    			}
    			length = data.charAt(position);
    		}
    	}
        
        // The final field is assigned once, after both passes have finished.
        strings = values;
	
	}
}
