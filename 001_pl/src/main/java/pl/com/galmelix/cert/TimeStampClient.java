/*
 * Requests RFC 3161 time stamps from a time-stamping server and checks the tokens it returns.
 * buildRequest encodes a TimeStampReq from a digest and, when authorisation is on, wraps it in a
 * structure signed with the configured key. Each request method posts those bytes to the
 * configured host through DataReader, decodes a TimeStampResp and treats a non-empty
 * describeStatus text as a rejection. On the checking side, verifyToken tests the token's message
 * imprint, its signed digest attribute, the signature and the signer's certificate, and the public
 * verify methods only decode their input first. The properties field must be set before any
 * request is built, and the static messages table supplies both message lookup keys and object
 * identifier strings.
 */
package pl.com.galmelix.cert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;

import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.BOOLEAN;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.UTF8String;
import org.mozilla.jss.c.a;
import org.mozilla.jss.c.u;
import org.mozilla.jss.c.w;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.pkix.MessageImprint;
import pl.com.galmelix.pkix.PkiStatusInfo;
import pl.com.galmelix.pkix.TimeStampReq;
import pl.com.galmelix.pkix.TimeStampToken;
import pl.com.galmelix.pkix.TimeStampResp;
import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.common.utils.DigestUtil;
import pl.com.galmelix.crypto.common.utils.LoggerRegistry;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;
import pl.com.galmelix.crypto.library.properties.TimeStampingProperties;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapperFactory;
import pl.com.galmelix.crypto.library.wrappers.TimeStampInfoWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampingResultWrapper;
import pl.com.galmelix.crypto.provider.CryptoProviderException;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.xml.elements.TimeStampSink;
import pl.com.galmelix.xml.XmlUtil;

/**
 * Servise that connects to the Time Stamping Server (TSA) and obtains time
 * stamp token.
 */
public class TimeStampClient {
    
    /**
     * Connection, digest, policy and signing settings; it stays null after the single-argument
     * constructor until setProperties is called, and every request path reads it.
     */
    private TimeStampingProperties properties;
    /**
     * Passed to the private provider when the authorised request is signed, so it must hold the
     * password for the configured key.
     */
    private PasswordContainer passwordContainer = null;

    /**
     * Init time stamp client.
     * 
     * @param passwordContainer password container with user passwords.
     */
    public TimeStampClient(PasswordContainer passwordContainer) {
        this.passwordContainer = passwordContainer;
    }

    /**
     * Init time stamp client.
     * 
     * @param properties 
     *            properties describing the method of connection to the server
     *            and other service parameters.
     * @param passwordContainer
     *            password container with user passwords.
     */
    public TimeStampClient(TimeStampingProperties properties, PasswordContainer passwordContainer) {
        this.properties = properties;
        this.passwordContainer = passwordContainer;
    }
    
    /**
     * Return time stamp properties.
     */
    public TimeStampingProperties getProperties() {
        return properties;
    }

    /**
     * Sets time stamp properties.
     */
    public void setProperties(TimeStampingProperties properties) {
        this.properties = properties;
    }
    
    /**
     * Hashes the content with the configured provider and digest algorithm, then encodes the
     * request for that hash.
     */
    public byte[] createRequest(byte[] content) throws PasswordException, Exception {
        byte[] hash = properties.getPublicProvider().hashMessage(content, properties.getDigestAlgorithm());
        return buildRequest(hash, properties.getDigestAlgorithm());
    }
    
    /**
     * Only the message imprint uses the algorithm argument; the nonce, the signed attributes and
     * the signer digest always use the digest algorithm from properties. Returns DER bytes ready
     * to post.
     */
    public byte[] buildRequest(byte[] digest, SupportedDigestAlgorithm algorithm) throws PasswordException, ProviderException, CryptoProviderException {
        MessageImprint msgImprint = new MessageImprint(new AlgorithmIdentifier(algorithm.getOid()), new OCTET_STRING(digest));
        TimeStampReq req = new TimeStampReq(msgImprint);

        // The policy OID is added only when it is non-null and non-empty; otherwise the request
        // names no policy.
        if (properties.getPolicy() != null && properties.getPolicy().length() > 0)
            req.setReqPolicy(new OBJECT_IDENTIFIER(properties.getPolicy()));

        // nonce, kept positive
        byte[] rnd = properties.getPublicProvider().hashMessage(XmlUtil.generateId().getBytes(),
                properties.getDigestAlgorithm());
        // A DER INTEGER is two's complement, so a leading byte with the top bit set would make the
        // nonce negative. For example, a first byte of 0x9A (-102) is replaced with 0x10, which
        // keeps the value positive and the length unchanged.
        if (rnd[0] < 0) {
            rnd[0] = 0x10;
        }
        req.setNonce(new INTEGER(rnd));

        // Sets certReq so the server is asked to include its signing certificate in the token,
        // which verifyToken later looks up.
        req.setCertReq(new BOOLEAN(true));
        
        // Without authorisation these bytes are the whole request; the branch below replaces them
        // with a signed wrapper.
        byte[] bytes = ASN1Util.encode(req);
        
        if (properties.isAuthorisation()) {
            // The encoded request is handed to this object as the content of the signed wrapper.
            org.mozilla.jss.c.c alg = new org.mozilla.jss.c.c(bytes);
            
            // The client's own certificate is embedded so the server can find the signer's key.
            SET certs = new SET();
            certs.addElement(properties.getKeyCertInfo().getCertDecoded());
            
            // The same identifier goes into the outer digest-algorithm set and into the signer
            // entry below.
            AlgorithmIdentifier dalg = new AlgorithmIdentifier(properties.getDigestAlgorithm().getOid(), new NULL());
            
            SET digestAlg = new SET();
            digestAlg.addElement(dalg);
            
            // Digest of the encoded request; it becomes the value of the second signed attribute.
            byte[] tsImprint1 = properties.getPublicProvider().hashMessage(bytes, properties.getDigestAlgorithm());
        
            // Two attributes are signed: one carrying the object identifier from messages[37], and
            // one carrying the request digest computed above.
            SET attributes = new SET();

            SET typeSet = new SET();
            typeSet.addElement(new OBJECT_IDENTIFIER(messages[37]));
            attributes.addElement(new a(new OBJECT_IDENTIFIER(messages[38]), typeSet));

            SET digestSet = new SET();
            digestSet.addElement(new OCTET_STRING(tsImprint1));
            attributes.addElement(new a(new OBJECT_IDENTIFIER(messages[6]), digestSet));
        
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                attributes.encode(out);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The signature covers the digest of the attribute SET encoded under its own SET tag,
            // even though the SET is embedded below under the implicit [0] tag.
            byte[] attrDigest = properties.getPublicProvider().hashMessage(out.toByteArray(), properties.getDigestAlgorithm());
            // signData receives the precomputed digest together with the key info and password
            // container.
            byte[] signed = properties.getKeyCertInfo().getPrivateProvider().signData(attrDigest, properties.getDigestAlgorithm(), properties.getKeyCertInfo(), passwordContainer);

            // The issuer and serial values taken from this certificate are the same ones
            // toResultWrapperFromToken reports, and they identify the signer.
            org.mozilla.jss.d.a.a cert = properties.getKeyCertInfo().getCertDecoded();
        
            // Fields are added in signer-info order: version 1, signer identifier, digest
            // algorithm, [0] signed attributes, signature algorithm from messages[26] with NULL
            // parameters, and the signature bytes.
            SEQUENCE bld = new SEQUENCE();
            bld.addElement(new INTEGER(1L));
            bld.addElement(new org.mozilla.jss.c.o(cert.e().d(), cert.e().b()));
            bld.addElement(dalg);
            bld.addElement(new Tag(0L), attributes);
            bld.addElement(new AlgorithmIdentifier(new OBJECT_IDENTIFIER(messages[26]), new NULL()));
            bld.addElement(new OCTET_STRING(signed));
        
            SET si = new SET();
            si.addElement(bld);
        
            // Combines the digest algorithm set, the wrapped request, the certificate set and the
            // single signer entry; the fourth argument is left null.
            u signerInfo = new u(digestAlg, alg, certs, null, si);
            org.mozilla.jss.c.c id = new org.mozilla.jss.c.c(signerInfo);
            
            out = new ByteArrayOutputStream();
            try {
                id.a(out);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        
            // From here the caller posts the signed wrapper instead of the bare request.
            bytes = out.toByteArray();
        }
        return bytes;
    }
    
    /**
     * Returns an empty string for status 0 or 1, which RFC 3161 defines as granted or granted with
     * modifications. For higher statuses it builds text from the first failure bit and the status
     * strings. Callers treat any non-empty result as a rejection, so a rejection carrying neither
     * failure bits nor text reads as success.
     */
    public String describeStatus(PkiStatusInfo info) {
        String result = "";
        if (info.getStatus().intValue() > 1) {
            if (info.getFailInfo() != null) {
                BIT_STRING s = info.getFailInfo();
                // first failure bit that is set
                switch (s.toBitSet().nextSetBit(0)) {
                // These bit positions follow the RFC 3161 failure-info layout: 0 badAlg, 2
                // badRequest, 5 badDataFormat, 14 timeNotAvailable, 15 unacceptedPolicy, 16
                // unacceptedExtension, 17 addInfoNotAvailable, 25 systemFailure. nextSetBit
                // returns -1 when no bit is set, and that value falls to the default case and adds
                // nothing.
                case 0:
                    result += MessageManager.getMessage(messages[15]);
                    break;
                case 2:
                    result += MessageManager.getMessage(messages[17]);
                    break;
                case 5:
                    result += MessageManager.getMessage(messages[27]);
                    break;
                case 14:
                    result += MessageManager.getMessage(messages[2]);
                    break;
                case 15:
                    result += MessageManager.getMessage(messages[40]);
                    break;
                case 16:
                    result += MessageManager.getMessage(messages[11]);
                    break;
                case 17:
                    result += MessageManager.getMessage(messages[16]);
                    break;
                case 25:
                    result += MessageManager.getMessage(messages[3]);
                    break;
                default:
                    break;
                }
            }

            String infoText = "";
            // Empty strings are skipped, but a newline is still placed between entries, so the
            // strings "a", "" and "b" yield "a\n\nb".
            for (int i = 0; i < info.getStatusString().size(); i++) {
                UTF8String e = (UTF8String) info.getStatusString().elementAt(i);
                if (e.toString().length() > 0) {
                    infoText += e.toString();
                }
                if (i+1 < info.getStatusString().size())
                    infoText += "\n";
            }
            // The joined status text is added only when it is non-empty, formatted through the
            // message from messages[34].
            if (infoText.length() > 0) {
                result += ""
                    + MessageFormat.format(MessageManager.getMessage(messages[34]), infoText)
                    + "";
            }
        }
        return result;
    }


    /**
     * Requests a token and returns the response's token object. Provider and password failures are
     * rethrown keeping their own codes; transport and URL failures become 1025, decoding failures
     * 1024 and a rejected status 1026.
     */
    public org.mozilla.jss.c.c requestToken(byte[] hash, SupportedDigestAlgorithm algorithm) throws CodedEngineException {

        LoggerRegistry.logMessage(MessageManager.getMessage(messages[22]));

        byte[] req;
        try {
            req = buildRequest(hash, algorithm);
        } catch (PasswordException e) {
            throw new CodedEngineException(e.getMessage(), e.getCode());
        } catch (CryptoProviderException e) {
            throw new CodedEngineException(e.getMessage(), e.getCode());
        } catch (ProviderException e) {
            throw new CodedEngineException(e.getMessage(), e.getCode());
        } 

        byte[] data;
        try {
            // Any exception from URL parsing or posting is reported as 1025 with the cause's
            // message appended.
            data = DataReader.postBytes(new URL(properties.getTimeStampHost()), req);
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[25]) + " " + e.getMessage(), 1025);
        }
        TimeStampResp resp;
        try {
            resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }
        
        // The status is checked only after the whole response has decoded; on success a
        // confirmation message is logged.
        String res = describeStatus(resp.getStatus());
        if (res.length() > 0)
            throw new CodedEngineException(MessageManager.getMessage(messages[36]) + " " + describeStatus(resp.getStatus()), 1026);
        else
            res = MessageManager.getMessage(messages[18]);
        LoggerRegistry.logMessage(res);

        return resp.getTimeStampToken();
    }

    /**
     * Like requestToken, but it lets provider exceptions propagate unchanged and, when result is
     * non-null, fills it from the signed data. A malformed host URL is reported as 1027 and a
     * transport failure as 1025.
     */
    public org.mozilla.jss.c.c requestTimeStamp(byte[] hash, SupportedDigestAlgorithm algorithm, TimeStampingResultWrapper result, LocalStore store, CertificateInfoWrapperFactory factory)
        throws PasswordException, ProviderException, CodedEngineException, CryptoProviderException {

        LoggerRegistry.logMessage(MessageManager.getMessage(messages[24]));
        byte[] req = buildRequest(hash, algorithm);
        byte[] data = null;
        try {
            data = DataReader.postBytes(new URL(properties.getTimeStampHost()), req);
        } catch (TransportException e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[9]) + " " + e.getMessage(), 1025);
        } catch (MalformedURLException e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[39]) + " " + e.getMessage(), 1027);
        } catch (Exception e){
            e.printStackTrace();
        }
        TimeStampResp resp = null;
        try {
            resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }

        // A rejected status is reported as 1026, using the message from messages[31] as its
        // prefix.
        String res = describeStatus(resp.getStatus());
        if (res.length() > 0)
            throw new CodedEngineException(MessageManager.getMessage(messages[31]) + " " + describeStatus(resp.getStatus()), 1026);

        try {
            // With a null result only the token is returned; any failure while filling the result
            // becomes code 2999.
            if (result != null) {
                u signerInfo = resp.getSignedData();
                // The generation time comes from the token info decoded out of the response's
                // signed data.
                result.setTime(TimeStampResp.decodeTokenInfo(signerInfo).getGenTime().toDate());
                result.setResult(0);
                // The first element of the set from i() is taken as the signer entry; the
                // certificate path, the parsed attributes and the signing certificate are all
                // derived from it.
                w attribute2 = (w) signerInfo.i().elementAt(0);
                result.setCertPath(pl.com.galmelix.pkix.CertificateHelper.buildCertPath(pl.com.galmelix.pkix.CertificateHelper.findSignerCertificate(attribute2), store, factory));
                result.setAttributes(SignatureUtils.parseProperties(attribute2));
                result.setSigningCertificate(pl.com.galmelix.pkix.CertificateHelper.findSignerCertificate(attribute2));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedEngineException(e.getMessage(), 2999);
        }

        LoggerRegistry.logMessage(MessageManager.getMessage(messages[23]));
        return resp.getTimeStampToken();
    }

    /**
     * Performs the same request and status check as requestToken but returns the raw, undecoded
     * response bytes, so callers can store the full response. The store argument is not read here.
     */
    public byte[] fetchTimeStamp(byte[] hash, SupportedDigestAlgorithm algorithm, LocalStore store)
        throws PasswordException, ProviderException, CodedEngineException, CryptoProviderException {

        LoggerRegistry.logMessage(MessageManager.getMessage(messages[22]));

        byte[] req = buildRequest(hash, algorithm);

        byte[] data = null;
        try {
            data = DataReader.postBytes(new URL(properties.getTimeStampHost()), req);
        } catch (TransportException e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[25]) + " " + e.getMessage(), 1025);
        } catch (MalformedURLException e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[12]) + " " + e.getMessage(), 1027);
        }
        TimeStampResp resp;
        try {
            resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }
        
        String res = describeStatus(resp.getStatus());
        if (res.length() > 0)
            throw new CodedEngineException(MessageManager.getMessage(messages[36]) + " " + describeStatus(resp.getStatus()), 1026);
        else
            res = MessageManager.getMessage(messages[18]);
        LoggerRegistry.logMessage(res);

        // data is the complete TimeStampResp encoding, not only the token.
        return data;
    }

    /**
     * Requests a token and writes its formatted generation time into the sink. Transport failures
     * here are reported as 1026 instead of 1025.
     */
    public org.mozilla.jss.c.c requestTimeStampInto(byte[] hash, SupportedDigestAlgorithm algorithm, TimeStampSink sink)
        throws CodedEngineException, CryptoProviderException {

        LoggerRegistry.logMessage(MessageManager.getMessage(messages[22]));

        byte[] req;
        try {
            req = buildRequest(hash, algorithm);
        } catch (PasswordException e) {
            throw new CodedEngineException(e.getMessage(), e.getCode());
        } catch (ProviderException e) {
            throw new CodedEngineException(e.getMessage(), e.getCode());
        } 

        byte[] data;
        try {
            data = DataReader.postBytes(new URL(properties.getTimeStampHost()), req);
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[36]) + " " + e.getMessage(), 1026);
        }
        TimeStampResp resp;
        try {
            resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);
            // The token's generation time is read before the status is checked, so a response
            // whose token cannot be read fails with 1024 rather than the 1026 status error.
            u signerInfo = (u) resp.getTimeStampToken().d();
            OCTET_STRING octet = (OCTET_STRING) signerInfo.d().d();
            // The encapsulated content bytes are decoded separately as a TimeStampToken to reach
            // the generation time.
            TimeStampToken token = (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), octet.toByteArray());
            sink.setTime(DateFormatter.format(token.getGenTime().toDate()));
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }
        
        String res = describeStatus(resp.getStatus());
        if (res.length() > 0)
            throw new CodedEngineException(MessageManager.getMessage(messages[36]) + " " + describeStatus(resp.getStatus()), 1026);
        else
            res = MessageManager.getMessage(messages[18]);
        LoggerRegistry.logMessage(res);

        return resp.getTimeStampToken();
    }

    /**
     * Verify that the TST token matches <code>signedData</code> and is
     * correctly signed.
     * 
     * @param info
     *            signed data containing the TSA token
     * @param validationContext
     *            validation context containing keys and settings
     * @param signedData
     *            signed data for which TSA issued a token
     * @param strict 
     *            if true, <code>signedData</code> is already the digest and is not hashed again
     * @return the decoded token info
     * @throws CodedEngineException
     *            when token or signature are invalid
     * @throws InvalidBERException 
     *      if an ASN.1 error occurs in backend
     */
    private TimeStampToken verifyToken(u info, VerificationContext validationContext, byte[] signedData, LocalStore store, boolean strict)
            throws TokenException, CodedEngineException, InvalidBERException, ProviderException {
        
        LoggerRegistry.logMessage(MessageManager.getMessage(messages[13]));
        
        // Only the first signer entry is checked. Its g() supplies the digest algorithm OID, k()
        // the signature algorithm, h() the signed attributes, l() the signature and d() the key
        // used to pick the certificate.
        SET le = info.i();
        w attribute2 = (w) le.elementAt(0);
        SupportedDigestAlgorithm algorithmS = SupportedDigestAlgorithm.fromOid(attribute2.g().getOID());
        SupportedSignatureAlgorithm algorithmE = SupportedSignatureAlgorithm.fromAlgorithm(attribute2.k());

        // These encapsulated bytes are both decoded into the token and hashed for the signed
        // digest attribute check below.
        OCTET_STRING octet = (OCTET_STRING) info.d().d();

        TimeStampToken token;
        try {
            // A token that cannot be decoded is reported as 1030.
            token = (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), octet.toByteArray());
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[5]), 1030);
        }

        MessageImprint messageImprint = token.getMessageImprint();
        byte[] tstDigest = messageImprint.getHashedMessage().toByteArray();
        SupportedDigestAlgorithm algorithm = SupportedDigestAlgorithm.fromOid(token.getMessageImprint().getHashAlgorithm().getOID());
        // In strict mode the caller's bytes are already a digest and are compared as given;
        // otherwise they are hashed with the imprint's algorithm. A mismatch is reported as 1028.
        byte[] realDigest = strict ? signedData : validationContext.getProvider().hashMessage(signedData, algorithm);
        if (!DigestUtil.matches(tstDigest, realDigest)) {
            throw new CodedEngineException(MessageManager.getMessage(messages[20]), 1028);
        }
        
        // The digest attribute check is skipped when no signed attributes exist or none has the id
        // from messages[29]. Only the first match is checked, because of the break below.
        SET attributes = attribute2.h();
        if (attributes != null) {
            int n = attributes.size();
            OBJECT_IDENTIFIER mdattrId = new OBJECT_IDENTIFIER(messages[29]);
            for (int i = 0; i < n; i++) {
                a attr = (a) attributes.elementAt(i);
                if (attr.a_4().equals(mdattrId)) {
                    OCTET_STRING digestData = null;
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // The first attribute value is re-encoded and decoded as an OCTET_STRING
                        // to get at its digest bytes.
                        attr.b().elementAt(0).encode(out);
                        out.close();
                        digestData = (OCTET_STRING) ASN1Util.decode(OCTET_STRING.getTemplate(), out.toByteArray());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The token bytes are hashed with the signer's digest algorithm, which may
                    // differ from the imprint's algorithm.
                    byte[] digest = validationContext.getProvider().hashMessage(octet.toByteArray(), algorithmS);
                    if (!DigestUtil.matches(digest, digestData.toByteArray())) {
                        throw new CodedEngineException(MessageManager.getMessage(messages[14]), 1028);
                    }
                    break;
                }
            }
        }

        byte[] signature = attribute2.l();
        // Picks the certificate from the embedded set that matches the signer entry's d() value;
        // it is used both for the signature and for the certificate check.
        org.mozilla.jss.d.a.a timeStampCert = SignatureUtils.findMatchingEntry(info.e(), attribute2.d());

        // The signature is first checked over the default encoding of the signed attributes using
        // the signer's digest algorithm.
        boolean verified = validationContext.getProvider().verifySignature(ASN1Util.encode(attributes), signature, algorithmE, timeStampCert, algorithmS);
        
        if (!verified && attributes != null) {
            // retry with the attributes encoded under their own SET tag
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                attributes.encode(attributes.getTag(), out);
            } catch (Exception e) {
            }
            byte[] digest = out.toByteArray();
            // The retry passes the imprint's hash algorithm instead of the signer's digest
            // algorithm.
            verified = validationContext.getProvider().verifySignature(digest, signature, algorithmE, timeStampCert, algorithm);
        }
        
        // If neither attempt verifies, the failure is reported as 1029.
        if (!verified) {
            throw new CodedEngineException(MessageManager.getMessage(messages[30]), 1029);
        }

        // The certificate is checked at the token's own generation time, not the current time, and
        // for time-stamping usage.
        validationContext.setTime(token.getGenTime().toDate());
        validationContext.checkCertificate(timeStampCert, false, VerificationContext.USAGE_TIME_STAMPING, store);

        LoggerRegistry.logMessage(MessageManager.getMessage(messages[28]));
        
        return token;
    }

    /**
     * Verify the TSA response and return the TSA token time stamp.
     * 
     * @param timeStampResponse
     *            time stamp token
     * @param validationContext
     *            validation context containing keys and settings
     * @param signedData
     *            signed data for which TSA issued a response
     * @return time of the signing encoded in the response
     * @throws CodedEngineException
     *            when token or signature are invalid
     * @throws InvalidBERException 
     *      if an ASN.1 error occurs in backend
     */
    public Date verifyTimeStampDate(org.mozilla.jss.c.c timeStampResponse, byte[] signedData, VerificationContext validationContext, LocalStore store)
            throws ProviderException, CodedEngineException, TokenException, InvalidBERException {

        // The d() value of the response is cast to u; a failing cast or access is reported as
        // 1024.
        u info;
        try {
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[32]));
            info = (u) timeStampResponse.d();
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[21]));
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[0]) + " " + e.getMessage(), 1024);
        }

        // Non-strict mode: signedData is the original content and is hashed before it is compared
        // with the imprint.
        TimeStampToken token = verifyToken(info, validationContext, signedData, store, false);
        return token.getGenTime().toDate();
    }

    /**
     * Reads the generation time without any checks on digest, signature or certificate; any
     * failure is reported as 1030.
     */
    public static Date extractTimeStampDate(org.mozilla.jss.c.c timeStampResponse) 
    throws CodedEngineException {

        try {
            u info = (u) timeStampResponse.d();
            OCTET_STRING octet = (OCTET_STRING) info.d().d();
            TimeStampToken token = (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), octet.toByteArray());
            return token.getGenTime().toDate();
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[42]), 1030);
        }
    }

    /**
     * Strict variant: mdAttr must already be the digest that the token's imprint holds.
     */
    public Date verifyTimeStampDateStrict(org.mozilla.jss.c.c timeStampResponse, byte[] mdAttr, VerificationContext validationContext, LocalStore store)
            throws ProviderException, CodedEngineException, TokenException, InvalidBERException {

        u info;
        try {
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[4]));
            info = (u) timeStampResponse.d();
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[4]));
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }

        TimeStampToken token = verifyToken(info, validationContext, mdAttr, store, true);
        return token.getGenTime().toDate();

    }

    /**
     * Accepts either a full TimeStampResp or a bare token. It tries the response form first and
     * falls back to decoding a bare token when that raises InvalidBERException. Other decode
     * errors are reported as 1024.
     */
    public Date verifyTimeStampBytes(byte[] timeStampToken, byte[] signedData, VerificationContext validationContext, LocalStore store)
            throws ProviderException, CodedEngineException, TokenException, InvalidBERException {

        org.mozilla.jss.c.c alg = null;
        try {
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[8]));
            try {
                alg = ((TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), timeStampToken)).getTimeStampToken();
            } catch (InvalidBERException e) {
                alg = (org.mozilla.jss.c.c) ASN1Util.decode(org.mozilla.jss.c.c.g(), timeStampToken);
            }
            
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[35]));
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }

        return verifyTimeStampDate(alg, signedData, validationContext, store);
    }

    /**
     * Same two-format decoding as verifyTimeStampBytes, then a strict check in which signedData is
     * treated as the digest.
     */
    public Date verifyTimeStampBytesStrict(byte[] timeStampToken, byte[] signedData, VerificationContext validationContext, LocalStore store)
            throws ProviderException, CodedEngineException, TokenException, InvalidBERException {

        org.mozilla.jss.c.c alg = null;
        try {
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[41]));
            try {
                alg = ((TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), timeStampToken)).getTimeStampToken();
            } catch (InvalidBERException e) {
                alg = (org.mozilla.jss.c.c) ASN1Util.decode(org.mozilla.jss.c.c.g(), timeStampToken);
            }
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[10]));
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }

        return verifyTimeStampDateStrict(alg, signedData, validationContext, store);
    }


    /**
     * Returns the hash algorithm named in the token's message imprint, accepting the same two
     * input formats. Every failure, including the inner 1030, is rethrown by the outer handler as
     * 1024.
     */
    public static SupportedDigestAlgorithm parseDigestAlgorithm(byte[] data)
            throws CodedEngineException {
        org.mozilla.jss.c.c alg = null;
        try {
            LoggerRegistry.logMessage(MessageManager.getMessage(messages[8]));
            try {
                alg = ((TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data)).getTimeStampToken();
            } catch (InvalidBERException e) {
                alg = (org.mozilla.jss.c.c) ASN1Util.decode(org.mozilla.jss.c.c.g(), data);
            }

            u info = (u) alg.d();
            OCTET_STRING octet = (OCTET_STRING) info.d().d();
            
            TimeStampToken token;
            try {
                token = (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), octet.toByteArray());
            } catch (Exception e) {
                throw new CodedEngineException(MessageManager.getMessage(messages[42]), 1030);
            }

            LoggerRegistry.logMessage(MessageManager.getMessage(messages[35]));
            return SupportedDigestAlgorithm.fromOid(token.getMessageImprint().getHashAlgorithm().getOID());
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }
    }

    /**
     * Builds an info wrapper from the signed data inside a decoded response; failures are reported
     * as 1024.
     */
    public static TimeStampInfoWrapper toResultWrapperFromResponse(TimeStampResp resp) throws CodedEngineException {
        try {
            return toResultWrapperFromToken((u) resp.getTimeStampToken().d());
        } catch (Exception e) {
            throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
        }
    }
    
    /**
     * Fills the wrapper with the matching signer certificate, the token's generation time, and
     * that certificate's issuer, subject and serial number. Exceptions propagate to the caller
     * unchanged.
     */
    public static TimeStampInfoWrapper toResultWrapperFromToken(u signerInfo) throws Exception {
        w attribute = (w) signerInfo.i().elementAt(0);
        org.mozilla.jss.d.a.a certificate = SignatureUtils.findMatchingEntry(signerInfo.e(), attribute.d());
        OCTET_STRING tstData = (OCTET_STRING) signerInfo.d().d();
        TimeStampToken tst = (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), tstData.toByteArray());
        TimeStampInfoWrapper wrapper = new TimeStampInfoWrapper();
        wrapper.setCertificate(certificate);
        wrapper.setTime(tst.getGenTime().toDate());
        wrapper.setIssuer(certificate.e().d().d());
        wrapper.setSubject(certificate.e().g().d());
        wrapper.setSerialNumber(certificate.e().b().toString());
        return wrapper;
    }

    /**
     * Tries the bytes as a bare token first and then as a full response; only the second failure's
     * message is reported, as 1024.
     */
    public static TimeStampInfoWrapper parseResultWrapper(byte[] data) throws CodedEngineException {
        try {
            org.mozilla.jss.c.c id = (org.mozilla.jss.c.c) ASN1Util.decode(org.mozilla.jss.c.c.g(), data);
            return toResultWrapperFromToken((u) id.d());
        } catch (Exception e1) {
            try {
                return toResultWrapperFromResponse((TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data));
            } catch (Exception e) {
                throw new CodedEngineException(MessageManager.getMessage(messages[19]) + " " + e.getMessage(), 1024);
            }
        }
    }

    /**
     * Reads and decodes a response and accepts it only if the imprint's hash equals
     * expectedDigest. Neither the signature nor the status is checked here.
     */
    public static TimeStampResp readResponse(byte[] expectedDigest, DataSource source) throws Exception {
        byte[] data = DataReader.readContent(source);
        TimeStampResp resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);
        byte[] returnedDigest = resp.getTokenInfo().getMessageImprint().getHashedMessage().toByteArray();
        if (!DigestUtil.matches(expectedDigest, returnedDigest)) {
            throw new Exception(MessageManager.getMessage(messages[1]));
        }
        return resp;
    }

    /**
     * Same digest check as readResponse, but it returns the raw bytes that were read, and a
     * mismatch uses the message from messages[7].
     */
    public static byte[] readVerifiedData(byte[] expectedDigest, DataSource source) throws Exception {
        byte[] data = DataReader.readContent(source);
        TimeStampResp resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);
        byte[] returnedDigest = resp.getTokenInfo().getMessageImprint().getHashedMessage().toByteArray();
        if (!DigestUtil.matches(expectedDigest, returnedDigest)) {
            throw new Exception(MessageManager.getMessage(messages[7]));
        }
        return data;
    }

    /**
     * Decodes a stored response from the file named by messages[33] and fills a result wrapper as
     * requestTimeStamp does, with no certificate path; the wrapper is then dropped and errors are
     * only printed.
     */
    public static void main(String[] args)  {

        // describeStatus reads no instance fields, so a client without properties or passwords is
        // enough here.
        TimeStampClient client = new TimeStampClient(null);
        
        try {
            byte[] data = DataReader.readData(new File(messages[33]));
            
            TimeStampResp resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);

            resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), data);

            u signerInfo = (u) resp.getTimeStampToken().d();
            
            OCTET_STRING octet = (OCTET_STRING) signerInfo.d().d();
            
            TimeStampToken token = (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), octet.toByteArray());

            String res = client.describeStatus(resp.getStatus());
            if (res.length() > 0)
                throw new CodedEngineException(MessageManager.getMessage(messages[36]) + " " + client.describeStatus(resp.getStatus()), 1026);

            TimeStampingResultWrapper result = new TimeStampingResultWrapper();
           
            result.setTime(token.getGenTime().toDate());
            result.setResult(0);
            w attribute2 = (w) signerInfo.i().elementAt(0);
            result.setCertPath(null);
            result.setAttributes(SignatureUtils.parseProperties(attribute2));
            result.setSigningCertificate(pl.com.galmelix.pkix.CertificateHelper.findSignerCertificate(attribute2));
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled once while the class loads and indexed throughout the class; the highest index used
     * is 42, within the 43 slots allocated below.
     */
    private static final String[] messages;
    // decodes the message keys from two encoded blocks
    static {
        String[] tmp = new String[43];
        int count = 0;
        String codes = "";
        int length = codes.length();
        int segmentLength = 26;
        int key = 29;
        int position = -1;
        boolean lastBlock = false;
        // Each block starts at position -1, so the increment at the top of the loop moves to its
        // first segment; later increments skip the character that held the next segment's length.
        while (true) {
            position++;
            char[] chars = codes.substring(position, position + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 2;
                    break;
                default:
                    mask = 120;
                    break;
                }
                // Each character is XORed with the block key combined with one of seven masks
                // chosen by the character's index modulo 7.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes each entry share the canonical instance of an equal string.
            tmp[count++] = new String(chars).intern();
            position += segmentLength;
            // The character just after a segment gives the next segment's length; when no
            // characters remain, the block has ended.
            if (position < length) {
                segmentLength = codes.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block ends, the second block is decoded with its own initial segment
            // length and key; the loop stops when the second block ends.
            lastBlock = true;
            codes = "";
            length = codes.length();
            segmentLength = 16;
            key = 50;
            position = -1;
        }
        messages = tmp;
    }
}
