/*
 * Signs an XML document with an XML-DSig style signature and returns or writes the signed bytes.
 * signDocument parses the input, picks the last element whose tag name comes from the string
 * table, and hashes the whole canonicalized document with SHA-1. It then builds a signature Part
 * around that digest and appends it temporarily to hash one of its child nodes. It signs that hash
 * with the private key and appends the completed signature. signFile and signToStream wrap
 * signDocument with output handling and step reporting, and all paths share the static verifying
 * flag set in the static initializer.
 */
package pl.com.galmelix.xml.j.signing;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.crypto.common.utils.LoggerRegistry;
import pl.com.galmelix.crypto.common.utils.UriUtils;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.CanonicalizationAlgorithm;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.adapters.SigningAdapter;
import pl.com.galmelix.crypto.library.properties.SigningProperties;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.PublicCryptoProvider;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.transport.TransportStream;
import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlUtil;
import pl.com.galmelix.xml.dsig.AttributeReader;
import pl.com.galmelix.xml.dsig.CanonicalizationMethod;
import pl.com.galmelix.xml.dsig.Category;
import pl.com.galmelix.xml.dsig.Part;
import pl.com.galmelix.xml.dsig.Props;
import pl.com.galmelix.xml.dsig.Reference;
import pl.com.galmelix.xml.dsig.SignatureMethod;
import pl.com.galmelix.xml.dsig.SignatureValue;
import pl.com.galmelix.xml.dsig.SignedInfo;
import pl.com.galmelix.xml.dsig.Transform;
import pl.com.galmelix.xml.dsig.Transforms;
import pl.com.galmelix.xml.keys.KeyInfoFactory;

/**
 * Uses the inherited signingProperties and passwordContainer fields and the startStep/finishStep
 * hooks; verifying and decodedStrings are static, so every instance shares them.
 */
public class XmlSigner extends SigningAdapter {

    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Assembles the unsigned signature Part: one Reference carrying the given Base64 digest, plus
     * canonicalization and signature methods inside SignedInfo; signature value and key info are
     * added later by appendSignatureValue.
     */
    private Part buildSignature(String xml) throws URISyntaxException {
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[7]));
        Part interattributes = new Part();
        // Props.setPrefix is a static call, so the empty prefix applies beyond this Part.
        Props.setPrefix("");
        interattributes.setId(XmlUtil.generateId());
        Reference reference = new Reference();
        // Under XML-DSig an empty URI references the whole containing document, matching the
        // whole-document hash taken in signDocument.
        reference.setUri(new URI(""));
        Transform transform = null;
        try {
            transform = new Transform(XmlSigner.decodedStrings[5]);
            transform.setParameter(XmlSigner.decodedStrings[17]);
        } catch (Exception ex) {
            // the transform stays unset if it cannot be created
        }

        Transforms transforms = new Transforms();

        transforms.addTransform(transform);

        reference.setTransforms(transforms);

        AttributeReader digestMethod = new AttributeReader();
        digestMethod.setAlgorithm(XmlSigner.decodedStrings[16]);

        Category category = new Category();
        // The xml parameter actually receives the Base64 digest, which becomes the reference's
        // digest value.
        category.setValue(xml);

        reference.setDigestMethod(digestMethod);
        reference.setDigestValue(category);

        CanonicalizationMethod canonicalizationMethod = new CanonicalizationMethod();
        // Must name the same C14N-with-comments algorithm signDocument uses when hashing, or the
        // stated method and the digest would disagree.
        canonicalizationMethod.setAlgorithm(CanonicalizationAlgorithm.C14N_WITH_COMMENTS.toString());

        SignatureMethod signatureMethod = new SignatureMethod();

        signatureMethod.setAlgorithm(XmlSigner.decodedStrings[0]);

        SignedInfo signedInfo = new SignedInfo();
        signedInfo.getReferences().add(reference);
        signedInfo.setCanonicalizationMethod(canonicalizationMethod);
        signedInfo.setSignatureMethod(signatureMethod);

        interattributes.setSignedInfo(signedInfo);
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[20]));
        return interattributes;
    }

    /**
     * Signs the given digest with the private provider inside progress step 1, then fills the
     * signature value (Base64) and KeyInfo into the same Part it returns.
     */
    private Part appendSignatureValue(Part signature, byte[] digest) throws PasswordException, Exception {
        startStep(1);
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[2]));
        // The key/certificate info is passed again so the provider can locate the key;
        // passwordContainer supplies the password and may raise PasswordException.
        byte[] b64 = signingProperties.getKeyCertInfo().getPrivateProvider().signData(digest, SupportedDigestAlgorithm.SHA1, signingProperties.getKeyCertInfo(), passwordContainer);
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[6]));
        finishStep(1);
        SignatureValue c = new SignatureValue();

        c.setValue(signingProperties.getPublicProvider().binToB64(b64));

        signature.setSignatureValue(c);

        signature.setKeyInfo(KeyInfoFactory.create(signingProperties.getKeyCertInfo()));

        return signature;
    }

    /**
     * Parses the source, digests it, builds and inserts the signature in memory, and returns the
     * serialized document.
     */
    public byte[] signDocument(DataSource sourceUri) throws PasswordException, Exception {
        boolean notVerifying = isNotVerifying();
        String xml;
        DocumentBuilder docBuilder = null;
        Document doc = null;
        InputStream fisFileToSign = null;


        xml = XmlSigner.decodedStrings[18];
        docBuilder = XmlUtil.getFactory().newDocumentBuilder();
        fisFileToSign = DataReader.openStream(sourceUri);
        try {
            doc = docBuilder.parse(fisFileToSign);
        } catch (Exception ex) {
            // close the source before rethrowing; failures while closing are ignored
            if (fisFileToSign != null) {
                try {
                    fisFileToSign.close();
                } catch (Exception closeEx) {
                }
            }
            throw ex;
        }
        NodeList nodes = doc.getElementsByTagName(xml);
        // These checks run only while verifying is set; otherwise an empty list falls through to
        // the null check below.
        if (!notVerifying) {
            if (nodes == null) {
                throw new Exception(XmlSigner.decodedStrings[19] + xml + "");
            }
            if (nodes.getLength() == 0) {
                throw new Exception(XmlSigner.decodedStrings[11] + xml + "");
            }
        }
        // Takes the last matching element; with no matches item(-1) returns null under DOM rules,
        // so the next check throws.
        Node node = nodes.item(nodes.getLength() - 1);
        if (node == null) {
            throw new Exception(XmlSigner.decodedStrings[11] + xml + "");
        }
        // The document is hashed before any signature exists in it, so the digest covers only the
        // original content.
        String xmlForDigest = XmlUtil.serializeToString(CanonicalizationAlgorithm.C14N_WITH_COMMENTS, doc);
        PublicCryptoProvider publicProvider = signingProperties.getPublicProvider();
        byte[] digestDocument = publicProvider.hashMessage(xmlForDigest.getBytes(XmlSigner.decodedStrings[8]), SupportedDigestAlgorithm.SHA1);
        Part signature = buildSignature(signingProperties.getPublicProvider().binToB64(digestDocument));
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[13]));
        // The signature is appended temporarily so the child serialized next is taken in place
        // inside the target element.
        Node tmpSignature = XmlUtil.appendXmlWithNamespace(node, signature.toXml("", XmlSigner.decodedStrings[10]));
        xmlForDigest = XmlUtil.serializeToString(CanonicalizationAlgorithm.C14N_WITH_COMMENTS, tmpSignature.getChildNodes().item(1));
        byte[] digestSignedInfo = signingProperties.getPublicProvider().hashMessage(xmlForDigest.getBytes(XmlSigner.decodedStrings[10]), SupportedDigestAlgorithm.SHA1);
        // Removed again because the final signature, with its value, is appended as a new node
        // below.
        XmlUtil.removeChild(node, tmpSignature);
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[12]));
        // Returns the same Part object, now completed with value and key info.
        Part signature2 = appendSignatureValue(signature, digestSignedInfo);
        XmlUtil.appendXmlString(node, signature2.toXml("", XmlSigner.decodedStrings[10]));
        byte[] bs = NodeEncoder.toBytes((Node) doc);
        // A non-null holder array is what makes signFile skip its flag toggle.
        if (notVerifying) {
            XmlNodeHolder.setStrings(new String[2]);
        }
        return bs;
    }

    /**
     * Signs the source URI and writes the result to outputUri inside progress step 2.
     */
    public void signFile(URI sourceUri, URI outputUri, SigningProperties properties) throws PasswordException, Exception {
        byte[] bs = null;
        this.signingProperties = properties;
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[15]));
        bs = signDocument(new DataSource(sourceUri));
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[9]));
        // Read after signDocument, so it reflects the flag as signing left it.
        boolean wasVerifying = isVerifying();
        startStep(2);
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[14]));
        DataWriter.writeData(outputUri, bs);
        String tmpString = MessageFormat.format(MessageManager.getMessage(XmlSigner.decodedStrings[1]), UriUtils.toDisplayString(outputUri));
        LoggerRegistry.logMessage(tmpString);

        finishStep(2);
        if (XmlNodeHolder.getStrings() != null) {
            return;
        }
        // Flips the shared static flag relative to the value read before writing.
        setVerifying(!wasVerifying);
    }

    /**
     * Signs the input and writes the bytes to the stream the output opens.
     */
    public void signToStream(DataSource input, TransportStream output, SigningProperties properties) throws PasswordException, Exception {
        this.signingProperties = properties;
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[3]));
        boolean notVerifying = isNotVerifying();
        // The output stream is opened before signing starts.
        OutputStream osFileToSign = output.openOutput();
        byte[] bs = signDocument(input);
        osFileToSign.write(bs);
        osFileToSign.flush();
        osFileToSign.close();
        // Uses the flag value captured before signing, not its current value.
        if (notVerifying) {
            return;
        }
        // Also writes the output's buffered bytes to its URI when its scheme is supported.
        if (output.hasSupportedScheme()) {
            DataWriter.writeData(output.getUri(), output.getBytes());
        }
        LoggerRegistry.logMessage(MessageManager.getMessage(XmlSigner.decodedStrings[4]));
        startStep(2);
        finishStep(2);
    }
    /**
     * Static, so one value is shared by every XmlSigner in the class loader; the static
     * initializer sets it to true.
     */
    private static boolean verifying;
    /**
     * Holds the 21 table entries that the rest of the class uses as names, messages and algorithm
     * identifiers.
     */
    private static final String[] decodedStrings;
    static {
        // decodes the string table from two encoded blocks, each with its own key
        String[] clone = new String[21];
        int cloneIndex = 0;
        // Runs before the table is built, so the flag starts true whenever the class loads.
        XmlSigner.setVerifying(true);
        String string = "";
        int length = string.length();
        // key is the length of the next record; for the first block the initial length is '*'
        // (42), and each later length comes from the character following a record.
        char key = '*';
        int index = -1;
        int xorKey = 22;
        boolean lastPart = false;
        while (true) {
            int start = ++index;
            String substring = string.substring(start, start + key);
            char[] chars = substring.toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the record.
                switch (position % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                // Each char is XORed with xorKey ^ mask; for the first block at position 0 that is
                // 22 ^ 15 = 25, and in the second block 6 ^ 15 = 9.
                chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                position++;
            } while (position < chars.length);
            // Interned, so equal entries share one String instance.
            clone[cloneIndex++] = new String(chars).intern();
            // Skips past the record just decoded to the character holding the next record's
            // length.
            index += key;
            if (index < length) {
                key = string.charAt(index);
                continue;
            }
            // After the second block ends the loop stops; after the first it switches to the
            // second block with length '&' (38) and xorKey 6.
            if (lastPart) {
                break;
            }
            string = "";
            length = string.length();
            key = '&';
            index = -1;
            xorKey = 6;
            lastPart = true;
        }
        decodedStrings = clone;
    }

    public static void setVerifying(boolean verifying) {
        XmlSigner.verifying = verifying;
    }

    public static boolean isVerifying() {
        return verifying;
    }

    /**
     * True exactly when the shared verifying flag is false.
     */
    public static boolean isNotVerifying() {
        if (!isVerifying()) {
            return true;
        }
        return false;
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception wrapException(Exception exception) {
        return exception;
    }
}
