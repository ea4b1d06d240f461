package pl.com.galmelix.crypto.library.helper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.common.utils.FileUtils;
import pl.com.galmelix.crypto.common.utils.EncodingUtils;
import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.xml.f.ArchiveTimeStampElement;
import pl.com.galmelix.xml.f.SignatureElement;
import pl.com.galmelix.xml.f.CounterSignatureElement;
import pl.com.galmelix.xml.f.SignatureEntry;
import pl.com.galmelix.xml.f.SignatureTimeStampElement;
import pl.com.galmelix.xml.f.SignatureTimeStampList;
import pl.com.galmelix.xml.f.SignatureEncodedIdElement;
import pl.com.galmelix.xml.f.SignatureValueElement;
import pl.com.galmelix.xml.f.CertificateElement;
import pl.com.galmelix.xml.f.SignatureDocument;
import pl.com.galmelix.xml.g.SerialNumberElement;
import pl.com.galmelix.xml.g.X509CertificateElement;
import pl.com.galmelix.xml.g.SigningTimeElement;
import pl.com.galmelix.xml.g.IssuerElement;
import pl.com.galmelix.xml.g.SigningTimeValueElement;
import pl.com.galmelix.xml.g.SubjectElement;
import pl.com.galmelix.xml.g.DataObjectReferenceElement;
import pl.com.galmelix.xml.g.NotBeforeElement;
import pl.com.galmelix.xml.g.NotAfterElement;
import pl.com.galmelix.xml.g.SigningCertificateElement;
import pl.com.galmelix.xml.XmlConstants;

/**
 * Helper class to generate signatures info document.
 */
public class SignatureInfoHelper {

    ArrayList<SignatureElement> signatureElements = new ArrayList<SignatureElement>();
    ArrayList<SignatureEntry> signatureEntries = new ArrayList<SignatureEntry>();
    boolean includeContent = false;

    private static final String[] stringTable;

    // decodes the packed string constants
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        outer:
        while (true) {
            int key = 98;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    stringTable = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0005';
                                    position = -1;
                                    break;
                            }
                            key = 25;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int offset = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 18;
                                break;
                            case 1:
                                mask = 96;
                                break;
                            case 2:
                                mask = 74;
                                break;
                            case 3:
                                mask = 90;
                                break;
                            case 4:
                                mask = 118;
                                break;
                            case 5:
                                mask = 50;
                                break;
                            default:
                                mask = 41;
                                break;
                        }
                        chars[offset] = (char) (chars[offset] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        offset = key;
                    }
                }
            }
        }
    }

    // find SignatureEntry on signatureEntries list
    private SignatureEntry findSignatureEntry(SignatureWrapper signatureWrapper) throws Exception {
        for (int i = 0; i < signatureEntries.size(); i++) {
            SignatureEntry signatureEntry = signatureEntries.get(i);
            if (signatureWrapper.getReferenceWrappers() != null && 
                    signatureWrapper.getReferenceWrappers().size() > 0) {
                ReferenceWrapper referenceWrapper = signatureWrapper.getReferenceWrappers().get(0);
                if (signatureEntry.getDataObjectReference() != null) {
                    if (includeContent == true) {
                        if (signatureEntry.getDataObjectReference().getValue().equals(referenceWrapper.getDataKey())) {
                            if (signatureEntry.getData() != null) {
                                if (referenceWrapper.isDataInside()) {
                                    if (EncodingUtils.isEqual(
                                            signatureEntry.getData().getValue(),
                                            SignatureHelper.getSignedData(
                                                    signatureWrapper, null))) {
                                        return signatureEntry;
                                    }
                                } else {
                                    return signatureEntry;
                                }
                            } else {
                                return signatureEntry;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // encode signature entry
    private String encodeSignatureEntry(SignatureWrapper signatureWrapper) throws Exception {
        ReferenceWrapper referenceWrapper;

        SignatureEntry signatureEntry = findSignatureEntry(signatureWrapper);
        if (signatureEntry == null) {
            // do not put same signature several times
            // need to check signatureEntries list
            signatureEntry = new SignatureEntry();
            signatureEntry.setId(XmlConstants.generateId());

            if (signatureWrapper.getReferenceWrappers() != null && 
                    signatureWrapper.getReferenceWrappers().size() > 0) {
                referenceWrapper = signatureWrapper.getReferenceWrappers().get(0);
                if (includeContent == true) {
                    if (referenceWrapper.isDataInside()) {
                        signatureEntry
                                .setData(new X509CertificateElement(
                                        SignatureHelper.getSignedData(
                                                signatureWrapper, null)));
                    } else {
                        boolean dataAdded = false;
                        if (signatureWrapper.getSignatureType().isASIC()) {
                            try {
                                signatureEntry
                                        .setData(new X509CertificateElement(
                                                DataReader.readData(FileUtils.getFile(signatureWrapper.getSignatureFile(),
                                                        referenceWrapper.getDataKey()).toURI())));
                                dataAdded = true;
                            } catch (Exception e) {
                                // data could not be read, only the key is stored
                            }
                        }
                        if (!dataAdded) {
                            DataObjectReferenceElement objectReferenceElement = new DataObjectReferenceElement();
                            if (referenceWrapper.getDataKey() != null) {
                                objectReferenceElement.setValue(referenceWrapper.getDataKey());
                            } else {
                                objectReferenceElement.setValue("");
                            }
                            signatureEntry.setDataObjectReference(objectReferenceElement);
                        }
                    }
                }

                signatureEntries.add(signatureEntry);
            } else {
                return null;
            }
        }

        return signatureEntry != null ? signatureEntry.getId() : null;
    }

    // collect signature element (maybe with counter signatures)
    private SignatureElement buildSignatureInfo(SignatureWrapper signatureWrapper) throws Exception {
        String signatureValue = signatureWrapper.isCounterSignature() ? signatureWrapper.getParent().getSignatureValueId() : encodeSignatureEntry(signatureWrapper);

        // signature
        SignatureElement signatureElement = new SignatureElement();
        SignatureValueElement signatureValueElement = new SignatureValueElement();
        signatureValueElement.setValue(signatureValue);
        signatureElement.setSignatureValue(signatureValueElement);

        if (signatureWrapper.getSignatureElement() != null) {
            SignatureEncodedIdElement xmlElement = new SignatureEncodedIdElement();
            try {
                String asiceElement = URLEncoder.encode(signatureWrapper.getSignatureElement(), StandardCharsets.UTF_8.toString());
                xmlElement.setValue(asiceElement.replaceAll(stringTable[3], stringTable[0]));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            signatureElement.setSignatureEncodedId(xmlElement);
        }

        // signature format
        signatureElement.setSignatureFormat(signatureWrapper.getSignatureType().getSignatureFormat());

        // signing time
        SigningTimeValueElement signingTime = new SigningTimeValueElement();
        if (signatureWrapper.getSigningTime() != null) {
            signingTime.setValue(DateFormatter.format(signatureWrapper.getSigningTime()));
        }
        signatureElement.setSigningTime(signingTime);

        // signature timestamp
        SignatureTimeStampList signatureTimeStampList = new SignatureTimeStampList();
        TimeStampWrapper tspWrapper = signatureWrapper.getSignatureTimeStamp();
        if (tspWrapper != null) {
            SignatureTimeStampElement signatureTimeStamp = new SignatureTimeStampElement();
            SigningTimeElement timeStampTime = new SigningTimeElement();
            timeStampTime.setValue(DateFormatter.format(signatureWrapper.getSignatureTimeStamp().getTimeStampTime()));
            signatureTimeStamp.setTime(timeStampTime);

            CertificateElement tspCertificateElement = new CertificateElement();
            KeyCertInfo tspCert = signatureWrapper.getSignatureTimeStamp().getTimeStampingCertificate();
            tspCertificateElement.setCertificate(new X509CertificateElement(tspCert.getCert()));
            tspCertificateElement.setIssuer(new IssuerElement(tspCert.getCertDecoded().getTbsCertificate().getIssuer().getValue()));
            tspCertificateElement.setSubject(new SubjectElement(tspCert.getCertDecoded().getTbsCertificate().getSubject().getValue()));
            tspCertificateElement.setSerialNumber(new SerialNumberElement(tspCert.getSerial()));
            tspCertificateElement.setNotBefore(new NotBeforeElement(DateFormatter.format(tspCert.getValidityNotBefore())));
            tspCertificateElement.setNotAfter(new NotAfterElement(DateFormatter.format(tspCert.getValidityNotAfter())));

            signatureTimeStamp.setCertificate(tspCertificateElement);

            signatureTimeStampList.setSignatureTimeStamp(signatureTimeStamp);
        }

        // archive timestamp
        tspWrapper = signatureWrapper.getArchiveTimeStamp();
        if (tspWrapper != null) {
            ArchiveTimeStampElement archiveTimeStamp = new ArchiveTimeStampElement();
            SigningTimeElement timeStampTime = new SigningTimeElement();
            timeStampTime.setValue(DateFormatter.format(signatureWrapper.getArchiveTimeStamp().getTimeStampTime()));
            archiveTimeStamp.setTime(timeStampTime);

            CertificateElement tspCertificateElement = new CertificateElement();
            KeyCertInfo tspCert = signatureWrapper.getArchiveTimeStamp().getTimeStampingCertificate();
            tspCertificateElement.setCertificate(new X509CertificateElement(tspCert.getCert()));
            tspCertificateElement.setIssuer(new IssuerElement(tspCert.getCertDecoded().getTbsCertificate().getIssuer().getValue()));
            tspCertificateElement.setSubject(new SubjectElement(tspCert.getCertDecoded().getTbsCertificate().getSubject().getValue()));
            tspCertificateElement.setSerialNumber(new SerialNumberElement(tspCert.getSerial()));
            tspCertificateElement.setNotBefore(new NotBeforeElement(DateFormatter.format(tspCert.getValidityNotBefore())));
            tspCertificateElement.setNotAfter(new NotAfterElement(DateFormatter.format(tspCert.getValidityNotAfter())));

            archiveTimeStamp.setCertificate(tspCertificateElement);

            signatureTimeStampList.setArchiveTimeStamp(archiveTimeStamp);
        }

        signatureElement.setTimeStamps(signatureTimeStampList);

        // signing certificate
        SigningCertificateElement signingCertificateElement = new SigningCertificateElement();
        signingCertificateElement.setCertificate(new X509CertificateElement(signatureWrapper.getSigningCertificate().getCert()));
        signingCertificateElement.setIssuer(new IssuerElement(signatureWrapper.getSigningCertificate().getCertDecoded().getTbsCertificate().getIssuer().getValue()));
        signingCertificateElement.setSubject(new SubjectElement(signatureWrapper.getSigningCertificate().getCertDecoded().getTbsCertificate().getSubject().getValue()));
        signingCertificateElement.setSerialNumber(new SerialNumberElement(signatureWrapper.getSigningCertificate().getSerial()));
        signingCertificateElement.setNotBefore(new NotBeforeElement(DateFormatter.format(signatureWrapper.getSigningCertificate().getValidityNotBefore())));
        signingCertificateElement.setNotAfter(new NotAfterElement(DateFormatter.format(signatureWrapper.getSigningCertificate().getValidityNotAfter())));

        signatureElement.setSigningCertificate(signingCertificateElement);

        return signatureElement;
    }

    // collect signatures from array (maybe tree with counter signatures)
    public void collectSignatures(SignatureWrapper[] signatures) throws Exception {
        for (int i = 0; i < signatures.length; i++) {
            SignatureWrapper signatureWrapper = signatures[i];
            SignatureElement signatureInfo = buildSignatureInfo(signatureWrapper);   

            if (signatureWrapper.getChilds().length > 0) {
                for (int k = 0; k < signatureWrapper.getChilds().length; k++) {
                    SignatureWrapper childSignature = signatureWrapper.getChilds()[k];
                    SignatureElement childSignatureInfo = buildSignatureInfo(childSignature);

                    if (childSignature.isCounterSignature()) {
                        signatureInfo.addCounterSignature(new CounterSignatureElement(childSignatureInfo));
                    } else {
                        signatureElements.add(childSignatureInfo);
                    }
                }
            }

            signatureElements.add(signatureInfo);
        }
    }

    public byte[] buildArchiveFromUri(URI uri, boolean includeData) throws Exception {
        includeContent = includeData;
        signatureElements.clear();
        signatureEntries.clear();

        // create signature list (with counter signatures)
        SignatureWrapper[] signatureWrappers = SignatureHelper.getSignature(uri, includeData);
        collectSignatures(signatureWrappers);

        // create signature document
        SignatureDocument document = new SignatureDocument();
        document.setSignatures(signatureElements);
        document.setSignatureEntries(signatureEntries);
        byte[] data = document.serialize("", stringTable[1]);

        return data;
    }

    public byte[] buildArchiveFromBytes(byte[] bytes, boolean includeData) throws Exception {
        includeContent = includeData;
        signatureElements.clear();
        signatureEntries.clear();

        // create signature list (with counter signatures)
        SignatureWrapper[] signatureWrappers = SignatureHelper.getSignature(bytes, null, includeData);
        collectSignatures(signatureWrappers);

        // create signature document
        SignatureDocument document = new SignatureDocument();
        document.setSignatures(signatureElements);
        document.setSignatureEntries(signatureEntries);
        byte[] data = document.serialize("", stringTable[2]);

        return data;
    }
}
