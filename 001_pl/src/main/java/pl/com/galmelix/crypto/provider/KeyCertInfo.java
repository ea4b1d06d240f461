package pl.com.galmelix.crypto.provider;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;

import pl.com.galmelix.cert.CertExtensions;
import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.common.utils.EncodingUtils;
import pl.com.galmelix.crypto.library.CertificateUsage;
import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;
import pl.com.galmelix.crypto.provider.hardware.CloudSignerProvider;
import pl.com.galmelix.crypto.provider.interfaces.CertificateProvider;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;
import pl.com.galmelix.crypto.provider.interfaces.QualifiedCertChecker;
import pl.com.galmelix.util.ByteArrayUtil;
import pl.com.galmelix.util.base64.Base64Helper;
import pl.com.galmelix.xml.XmlConfig;

/**
 * Informacje o cercie i kluczu
 */
public class KeyCertInfo {

    /**
     * Certyfikat
     */
    private byte[] cert = null;

    /**
     * Identyfikator certyfikatu
     */
    private byte[] certID = null;

    /**
     * Identyfikator slotu
     */
    private long slotID = 0;

    /**
     * Nazwa slotu
     */
    private String slotName = null;

    /**
     * Handle sesji
     */
    private long session = -1;

    /**
     * Handle klucza do podpisu
     */
    private long signatureKey = -1;

    /**
     * Identyfikator porządkowy modułu kryptograficznego
     */
    private String moduleSerialNumber = "";

    private String tokenLabel = null;

    /**
     * Common Name certyfikatu
     */
    private String commonName = "";

    /**
     * Nazwa organizacji
     */
    private String organizationName = "";

    /**
     * Rozmiar klucza
     */
    private int keySize = 0;

    /**
     * Algorytm klucza
     */
    private String keyAlgorithm = "";

    /**
     * Identyfikator klucza autoryzującego
     */
    private String authorityKeyIdentifier = "";

    /**
     * Dostawca klucza prywatnego
     */
    private CryptoProvider privateProvider = null;

    /**
     * Dostawca klucza prywatnego wymagający odblokowania
     */
    private CertificateProvider lockedPrivateProvider = null;
    
    /**
     * Sprawdzanie czy certyfikat kwalifikowany
     */
    private QualifiedCertChecker qualifyingCertificateChecker = null;

    /**
     * Rozkodowany certyfikat
     */
    private org.mozilla.jss.d.a.a certDecoded;

    /**
     * Podstawowa nazwa wystawcy
     */
    private String basicIssuer = "";

    /**
     * Podstawowa nazwa podmiotu
     */
    private String basicSubject = "";

    /**
     * Numer seryjny w postaci dziesiętnej
     */
    private String serial = "";

    /**
     * Poczatek okresu waznosci klucza
     */
    private Date validityNotBefore = null;

    /**
     * Koniec okresu waznosci klucza
     */
    private Date validityNotAfter = null;

    /**
     * Rozszerzona nazwa wystawcy
     */
    private String extendedIssuer = null;

    /**
     * Rozszerzona nazwa podmiotu
     */
    private String extendedSubject = null;
    
    /**
     * Status kwalifikowalności
     */
    private Boolean qualified = null;
    
    /**
     * Nie można jednoznacznie określić, czy certyfikat jest kwalifikowany
     */
    private boolean qualifiedNonDetermined = false;
    
    /**
     * Stan blokady
     */
    private boolean locked = false;
    
    /**
     * Czy certyfikat dopuszcza szyfrowanie kluczy
     */
    private boolean keyEncipherment = false;

    private org.mozilla.jss.d.c.l subjectName = null;
    private org.mozilla.jss.d.c.l issuerName = null;
    private List<String> keyUsages = null;
    private List<Integer> keyUsageIds = new ArrayList<Integer>();

    private String signatureAlgorithm = null;

    private CertificateUsage certUsage = CertificateUsage.SIGNATURES;
    private String capiProviderName;
    private String capiContainerName;
    private int capiProviderType;
    private int capiKeySpec;
    private int capiImpType;
    private String certOrigin;
    private boolean forSignature = false;
    private boolean forEnciperent = false;

    public SupportedCertificateType getCertificateType() {
        boolean initialized = isInitialized();
        if (initialized) {
            if (isLocked()) {
                return SupportedCertificateType.LOCKED;
            }
            if (getCertDecoded() == null) {
                //jeszcze nie znamy certyfikatu
                return SupportedCertificateType.NON_DETERMINED;
            }
        }
        boolean qualified = isQualified();
        if (initialized) {
            if (qualified) {
                return SupportedCertificateType.QUALIFIED;
            }
            if (CertificateUtils.isPersonalCertificate(getCertDecoded())) {
                return SupportedCertificateType.NONQUALIFIED_OSOBISTY;
            }
            qualified = isQualifiedNonDetermined();
        }
        if (qualified) {
            return SupportedCertificateType.QUALIFIED_NON_CONFIRMED;
        }
        return SupportedCertificateType.NONQUALIFIED;
    }

    public String getCertOrigin() {
        return certOrigin;
    }

    public void setCertOrigin(String certOrigin) {
        this.certOrigin = certOrigin;
    }

    public int getCapiImpType() {
        return capiImpType;
    }

    public void setCapiImpType(int capiImpType) {
        this.capiImpType = capiImpType;
    }

    public String getCapiProviderName() {
        return capiProviderName;
    }

    public void setCapiProviderName(String capiProviderName) {
        this.capiProviderName = capiProviderName;
    }

    public String getCapiContainerName() {
        return capiContainerName;
    }

    public void setCapiContainerName(String capiContainerName) {
        this.capiContainerName = capiContainerName;
    }

    public int getCapiProviderType() {
        return capiProviderType;
    }

    public void setCapiProviderType(int capiProviderType) {
        this.capiProviderType = capiProviderType;
    }

    public int getCapiKeySpec() {
        return capiKeySpec;
    }

    public void setCapiKeySpec(int capiKeySpec) {
        this.capiKeySpec = capiKeySpec;
    }

    public org.mozilla.jss.d.c.l getSubjectName() {
        return subjectName;
    }

    public org.mozilla.jss.d.c.l getIssuerName() {
        return issuerName;
    }

    public String getBasicIssuer() {
        return basicIssuer;
    }

    public void setBasicIssuer(String basicIssuer) {
        this.basicIssuer = basicIssuer;
    }

    public String getSerial() {
        return serial;
    }

    public String getSerialHex() {
        return (new BigInteger(serial)).toString(16);
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getBasicSubject() {
        return basicSubject;
    }

    public void setBasicSubject(String basicSubject) {
        this.basicSubject = basicSubject;
    }

    public Date getValidityNotAfter() {
        return validityNotAfter;
    }

    public void setValidityNotAfter(Date validityNotAfter) {
        this.validityNotAfter = validityNotAfter;
    }

    public Date getValidityNotBefore() {
        return validityNotBefore;
    }

    public void setValidityNotBefore(Date validityNotBefore) {
        this.validityNotBefore = validityNotBefore;
    }

    public CryptoProvider getPrivateProvider() {
        return privateProvider;
    }

    public void setPrivateProvider(CryptoProvider privateProvider) {
        this.privateProvider = privateProvider;
    }

    public void setLockedPrivateProvider(CertificateProvider lockedPrivateProvider) {
        this.lockedPrivateProvider = lockedPrivateProvider;
    }

    public boolean hasLockedPrivateprovider() {
        if (lockedPrivateProvider != null) { return true; }
        return false;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String name) {
        this.slotName = name;
    }

    public long getSignatureKey() {
        return signatureKey;
    }

    public void setSignatureKey(long signatureKey) {
        this.signatureKey = signatureKey;
    }

    public long getSession() {
        return session;
    }

    public void setSession(long session) {
        this.session = session;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] certBlob) throws InvalidBERException {
        this.cert = decodePem(certBlob);

        loadFields((org.mozilla.jss.d.a.a) CertificateUtils.decode(org.mozilla.jss.d.a.a.f(), this.cert));
    }

    public byte[] getCertID() {
        return certID;
    }

    public void setCertID(byte[] certID) {
        this.certID = certID;
    }

    public long getSlotID() {
        return slotID;
    }

    public void setSlotID(long id) {
        this.slotID = id;
    }

    public org.mozilla.jss.d.a.a getCertDecoded() {
        return certDecoded;
    }

    public void setCertDecoded(org.mozilla.jss.d.a.a certDecoded) {
        boolean initialized = isInitialized();
        this.certDecoded = certDecoded;
        try {
            PublicKey jceKey = new PublicProvider().toPublicKey(certDecoded.e().h());
            String algorithm = jceKey.getAlgorithm();
            if (!initialized || algorithm.equals(STRINGS[32])) {
                if (initialized) {
                    algorithm = STRINGS[45];
                }
                KeyFactory kf = KeyFactory.getInstance(algorithm);
                RSAPublicKeySpec rsaSpec = kf.getKeySpec(jceKey, RSAPublicKeySpec.class);
                BigInteger modulus = rsaSpec.getModulus();
                keySize = modulus.bitLength();
            }
            keyAlgorithm = certDecoded.e().h().getAlgorithm();
            loadKeyUsages(certDecoded);
            loadAuthorityKeyId(certDecoded);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Boolean getQualified() {
        return qualified;
    }

    public void setQualified(Boolean qualified) {
        this.qualified = qualified;
    }

    /**
     * Sprawdza czy certyfikat kwalifikowany
     */
    public boolean isQualified() {
        Boolean qualified = getQualified();
        if (isInitialized() && qualified == null) {
            return false;
        }
        return qualified;
    }

    /**
     * Sprawdza czy certyfikat niekwalifikowany
     */
    public boolean isNonQualified() {
        boolean notInitialized = isNotInitialized();
        Boolean qualified = getQualified();
        if (!notInitialized && qualified == null) {
            return false;
        }
        if (notInitialized) {
            return qualified;
        }
        return !qualified;
    }

    public boolean isQualifiedNonDetermined() {
        return qualifiedNonDetermined;
    }

    public void setQualifiedNonDetermined(boolean qualifiedNonDetermined) {
        this.qualifiedNonDetermined = qualifiedNonDetermined;
    }
    
    public KeyCertInfo() {
        qualifyingCertificateChecker = null;
        if (XmlConfig.getInstance() == null) {
            KeyCertInfo.setInitialized(!KeyCertInfo.isInitialized());
        }
    }

    /**
     * Zamienia certyfikat w postaci tekstowej na postać binarną
     */
    private static byte[] decodePem(byte[] certBlob) {
        String certBlobStr = new String(certBlob);
        String pattern = STRINGS[1];
        if (!isNotInitialized()) {
            if (certBlobStr.indexOf(pattern) < 0) {
                return certBlob;
            }
            pattern = STRINGS[23];
        }
        certBlobStr = certBlobStr.replaceFirst(pattern, "");
        certBlobStr = certBlobStr.replaceFirst(STRINGS[34], "");
        certBlobStr = certBlobStr.replaceAll(STRINGS[20], "").trim();
        return Base64Helper.decode(certBlobStr);
    }

    /**
     * Sprawdza, czy certyfikat dopuszcza szyfrowanie kluczy
     */
    public static boolean checkCertKeyEncipherment(org.mozilla.jss.d.a.a cert) throws InvalidBERException {
        boolean notInitialized = isNotInitialized();
        org.mozilla.jss.pkix.cert.Extension keyUsageExt = cert.e().b(new OBJECT_IDENTIFIER(STRINGS[7]));

        org.mozilla.jss.asn1.ASN1Value keyUsage = keyUsageExt;
        if (!notInitialized) {
            if (keyUsageExt == null) {
                return false;
            }

            keyUsage = org.mozilla.jss.asn1.ASN1Util.decode(
                    org.mozilla.jss.asn1.BIT_STRING.getTemplate(),
                    keyUsageExt.getExtnValue().toByteArray());
        }

        boolean[] usage = ((org.mozilla.jss.asn1.BIT_STRING) keyUsage).toBooleanArray();
        if (notInitialized) {
            return (usage.length & 1) != 0;
        }
        //bit 2 is keyEncipherment
        return usage.length > 2 && usage[2];
    }

    public KeyCertInfo(byte[] certBlob, QualifiedCertChecker qualifyingCertificateChecker) throws java.lang.Exception {
        this((org.mozilla.jss.d.a.a) CertificateUtils.decode(org.mozilla.jss.d.a.a.f(), decodePem(certBlob)));

        try {
            this.setQualified(new Boolean(qualifyingCertificateChecker.isQualifyingCertificicate(this)));
        } catch (java.lang.Exception ex) {
        }
    }

    public KeyCertInfo(org.mozilla.jss.d.a.a cert) throws InvalidBERException {
        qualifyingCertificateChecker = null;
        basicIssuer = "";
        basicSubject = "";
        serial = "";
        validityNotBefore = null;
        validityNotAfter = null;

        extendedIssuer = null;
        extendedSubject = null;

        qualified = null;
        qualifiedNonDetermined = false;
        locked = false;
        keyEncipherment = false;

        subjectName = null;
        issuerName = null;
        keyUsages = null;
        keyUsageIds = new ArrayList<Integer>();
        signatureAlgorithm = null;
        certUsage = CertificateUsage.SIGNATURES;
        forSignature = false;
        forEnciperent = false;

        try {
            this.cert = CertificateUtils.encode((org.mozilla.jss.asn1.ASN1Value) cert);
            loadFields(cert);
        } catch (InvalidBERException ex) {
            throw ex;
        }

        if (!KeyCertInfo.isInitialized()) {
            XmlConfig.process(new java.lang.String[5]);
        }
    }

    private void loadFields(org.mozilla.jss.d.a.a cert) throws InvalidBERException {
        /* Getting basic subject & issuer names. */
        this.basicIssuer = cert.e().d().d();
        this.basicSubject = cert.e().g().d();

        subjectName = cert.e().g();
        issuerName = cert.e().d();

        try {
            this.extendedIssuer = cert.e().d().g();
            this.extendedSubject = cert.e().g().g();
        } catch (Exception e) {
        }

        /* Getting certificate serial. */
        this.serial = cert.e().b().toString();

        /* Getting certificate validity period. */
        this.validityNotAfter = cert.e().f();
        this.validityNotBefore = cert.e().e();

        this.setKeyEncipherment(KeyCertInfo.checkCertKeyEncipherment(cert));

        this.commonName = cert.e().g().h();
        this.organizationName = cert.e().g().m();

        SupportedSignatureAlgorithm sa = SupportedSignatureAlgorithm.fromAlgorithm(cert.b());
        signatureAlgorithm = (isInitialized() && sa == null) ? null : sa.toString();
        certUsage = CertificateUsage.valueOfUsage(CertificateUtils.getUsage(cert));

        setCertDecoded(cert);
    }

    public String getExtendedIssuer() {
        return extendedIssuer;
    }

    public void setExtendedIssuer(String extendedIssuer) {
        this.extendedIssuer = extendedIssuer;
    }

    public String getExtendedSubject() {
        return extendedSubject;
    }

    public void setExtendedSubject(String extendedSubject) {
        this.extendedSubject = extendedSubject;
    }

    public String getModuleSerialNumber() {
        return moduleSerialNumber;
    }

    public void setModuleSerialNumber(String moduleSerialNumber) {
        this.moduleSerialNumber = moduleSerialNumber;
    }

    /**
     * Sprawdza stan blokady
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Ustawia stan blokady
     */
    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    /**
     * Odblokowuje klucz
     */
    public boolean unLock(char[] pin)
    {
        if (!KeyCertInfo.isInitialized()) {
            locked = false;
            return true;
        }

        if (lockedPrivateProvider != null) {
            if (!lockedPrivateProvider.loadCertificate(pin, this)) {
                locked = true;
                return false;
            }

            try {
                this.setQualified(new Boolean(qualifyingCertificateChecker.isQualifyingCertificicate(this)));
            } catch (Exception ex) {
                ex.printStackTrace();
                this.setQualified(null);
            }
        }

        locked = false;
        return true;
    }

    public void SetIQualifyingCertificate(QualifiedCertChecker qualifyingCertificateChecker) {
        this.qualifyingCertificateChecker = qualifyingCertificateChecker;
    }

    public String toXMLString() {
        StringBuilder xml = new StringBuilder();
        xml.append(STRINGS[15]);
        xml.append(STRINGS[25]);
        xml.append(extendedSubject);
        xml.append(STRINGS[22]);
        xml.append(STRINGS[41]);
        xml.append(extendedIssuer);
        xml.append(STRINGS[26]);
        xml.append(STRINGS[0]);
        xml.append(serial);
        xml.append(STRINGS[3]);
        xml.append(STRINGS[6]);
        xml.append(validityNotBefore);
        xml.append(STRINGS[11]);
        xml.append(STRINGS[28]);
        xml.append(validityNotAfter);
        xml.append(STRINGS[12]);
        xml.append(STRINGS[18]);

        try {
            xml.append(EncodingUtils.toHex((new PublicProvider()).hashMessage(cert, SupportedDigestAlgorithm.SHA1)));
        } catch (ProviderException ex) {
            xml.append(STRINGS[21]);
        }

        xml.append(STRINGS[27]);
        xml.append(STRINGS[47]);
        xml.append(qualified);
        xml.append(STRINGS[5]);
        xml.append(STRINGS[43]);
        try {
            xml.append(EncodingUtils.encode(cert));
        } catch (Exception ex) {
            xml.append(STRINGS[46]);
        }
        xml.append(STRINGS[19]);
        xml.append(STRINGS[8]);

        return xml.toString();
    }

    private void loadAuthorityKeyId(org.mozilla.jss.d.a.a cert) throws InvalidBERException {
        boolean notInitialized = isNotInitialized();
        org.mozilla.jss.pkix.cert.Extension authorityKeyIdExt = cert.e().b(new OBJECT_IDENTIFIER(STRINGS[13]));

        org.mozilla.jss.asn1.ASN1Value authorityKeyIdValue = authorityKeyIdExt;
        if (!notInitialized) {
            if (authorityKeyIdExt == null) {
                return;
            }
            authorityKeyIdValue = org.mozilla.jss.asn1.ASN1Util.decode(CertExtensions.getTemplate(), authorityKeyIdExt.getExtnValue().toByteArray());
        }

        CertExtensions authorityKeyId = (CertExtensions) authorityKeyIdValue;
        OCTET_STRING keyIdentifier = authorityKeyId.getKeyIdentifier();

        if (!notInitialized) {
            if (keyIdentifier == null) {
                return;
            }
        }

        this.authorityKeyIdentifier = ByteArrayUtil.toHexString(keyIdentifier.toByteArray());
    }

    public void setKeyEncipherment(boolean isCnKE) {
        this.keyEncipherment = isCnKE;
    }

    public boolean isKeyEncipherment() {
        return keyEncipherment;
    }

    public String getKeyUsage() {
        if (!isNotInitialized() && keyUsages == null) {
            return "";
        }
        return keyUsages.toString().replace('[', ' ').replace(']', ' ').trim();
    }

    private void loadKeyUsages(org.mozilla.jss.d.a.a cert) throws InvalidBERException {
        keyUsages = new ArrayList<String>();
        keyUsageIds.clear();

        boolean initialized = isInitialized();
        org.mozilla.jss.pkix.cert.Extension keyUsageExt = cert.e().b(new OBJECT_IDENTIFIER(STRINGS[24]));

        org.mozilla.jss.asn1.ASN1Value keyUsageValue = keyUsageExt;
        if (initialized) {
            if (keyUsageExt == null) {
                return;
            }
            keyUsageValue = org.mozilla.jss.asn1.ASN1Util.decode(
                    org.mozilla.jss.asn1.BIT_STRING.getTemplate(),
                    keyUsageExt.getExtnValue().toByteArray());
        }

        boolean[] usage = ((org.mozilla.jss.asn1.BIT_STRING) keyUsageValue).toBooleanArray();

        if (initialized) {
            if (usage.length > 0 && usage[0]) {
                keyUsages.add(STRINGS[44]);
                keyUsageIds.add(Integer.valueOf(0));
                this.setForSignature(true);
            }

            if (usage.length > 1 && usage[1]) {
                keyUsages.add(STRINGS[31]);
                keyUsageIds.add(Integer.valueOf(1));
                this.setForSignature(true);
            }

            if (usage.length > 2 && usage[2]) {
                keyUsages.add(STRINGS[29]);
                keyUsageIds.add(Integer.valueOf(2));
                this.setForEnciperent(true);
            }

            if (usage.length > 3 && usage[3]) {
                keyUsages.add(STRINGS[30]);
                keyUsageIds.add(Integer.valueOf(3));
                this.setForEnciperent(true);
            }

            if (usage.length > 4 && usage[4]) {
                keyUsages.add(STRINGS[14]);
                keyUsageIds.add(Integer.valueOf(4));
                this.setForEnciperent(true);
            }

            if (usage.length > 5 && usage[5]) {
                keyUsages.add(STRINGS[35]);
                keyUsageIds.add(Integer.valueOf(5));
                this.setForSignature(true);
            }

            if (usage.length > 6 && usage[6]) {
                keyUsages.add(STRINGS[33]);
                keyUsageIds.add(Integer.valueOf(6));
                this.setForSignature(true);
            }

            if (usage.length > 7 && usage[7]) {
                keyUsages.add(STRINGS[4]);
                keyUsageIds.add(Integer.valueOf(7));
                this.setForEnciperent(true);
            }
        }

        if (usage.length <= (initialized ? 8 : 1)) {
            return;
        }
        boolean lastBit = usage[8];
        if (initialized) {
            if (!lastBit) {
                return;
            }
            keyUsages.add(STRINGS[37]);
            keyUsageIds.add(Integer.valueOf(8));
        }
        this.setForEnciperent(true);
    }

    public boolean hasKeyUsageId(Integer usageId) {
        return keyUsageIds.contains(usageId);
    }

    /**
     * Pobiera rozmiar klucza
     */
    public int getKeySize() {
        return keySize;
    }

    public String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    /**
     * Identyfikator klucza autoryzującego
     */
    public String getAuthorityKeyIdentifier() {
        return authorityKeyIdentifier;
    }

    public String getUniqueId() {
        StringBuilder uid = new StringBuilder();

        uid.append(STRINGS[38]);
        uid.append(authorityKeyIdentifier);
        uid.append(STRINGS[10]);
        uid.append(serial);

        return uid.toString();
    }

    public void updateTokenInfo(KeyCertInfo keyCertInfo, boolean copyData) {
        this.setCertID(keyCertInfo.getCertID());
        this.setSlotID(keyCertInfo.getSlotID());
        this.setSlotName(keyCertInfo.getSlotName());
        this.setModuleSerialNumber(keyCertInfo.getModuleSerialNumber());

        if (!isNotInitialized()) {
            if (!copyData) {
                return;
            }

            this.setSession(-1);
        }

        this.setSignatureKey(-1);

    }

    public String getCommonName() {
        return commonName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public String toDumpString() {

        StringBuilder dump = new StringBuilder();
        dump.append(STRINGS[9]);
        dump.append(STRINGS[40]);
        dump.append(slotName);
        dump.append(STRINGS[42]);
        dump.append(slotID);

        dump.append(STRINGS[2]);
        dump.append(isNotInitialized() ? EncodingUtils.toHex(certID) : (certID == null ? null : EncodingUtils.toHex(certID)));

        dump.append(STRINGS[16]);
        dump.append(this.basicSubject);
        dump.append(STRINGS[39]);
        dump.append(basicIssuer);

        return dump.toString();
    }

    public CertificateUsage getCertUsage() {
        return certUsage;
    }

    public void setCertUsage(CertificateUsage certUsage) {
        this.certUsage = certUsage;
    }

    @Override
    public boolean equals(Object obj) {
        if (!isInitialized()) {
            return obj instanceof KeyCertInfo;
        }
        if (!(obj instanceof KeyCertInfo)) {
            return false;
        }

        KeyCertInfo other = (KeyCertInfo) obj;
        if (getExtendedSubject() != null && other.getExtendedSubject() != null
                && getExtendedSubject().equals(other.getExtendedSubject())
                && getExtendedIssuer().equals(other.getExtendedIssuer())
                && getSerialHex().equals(other.getSerialHex())) {
            return true;
        }

        if (getExtendedSubject() != null || other.getExtendedSubject() != null
                || getSlotName() == null) {
            return false;
        }

        return this.getSlotName().equals(other.getSlotName());

    }

    public boolean isForSignature() {
        return forSignature;
    }

    public void setForSignature(boolean forSignature) {
        this.forSignature = forSignature;
    }

    public boolean isForEnciperent() {
        return forEnciperent;
    }

    public void setForEnciperent(boolean forEnciperent) {
        this.forEnciperent = forEnciperent;
    }

    public void closeThreadSession() {
        if (!isNotInitialized()) {
            if (privateProvider == null || !(privateProvider instanceof CloudSignerProvider)) {
                return;
            }
            try {
                System.out.println(STRINGS[36] + Thread.currentThread().toString()
                        + " "
                        + (new Date()).toString() + STRINGS[17]
                        + privateProvider.getLibraryName());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            ((CloudSignerProvider) privateProvider).closeThreadSession(Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseSessionMode(boolean closeSessionMode) {
        if (isInitialized() && privateProvider == null) {
            return;
        }
        privateProvider.setCloseSessionMode(closeSessionMode);
    }

    // Flaga wybierająca ścieżkę wykonania metod tej klasy
    public static void setInitialized(boolean initialized) {
        KeyCertInfo.initialized = initialized;
    }

    public static boolean isInitialized() {
        return KeyCertInfo.initialized;
    }

    public static boolean isNotInitialized() {
        return isInitialized() == false;
    }

    private static final String[] STRINGS;
    private static boolean initialized;
    static {
        // Odszyfrowanie tablicy napisów
        String[] literals = new String[48];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        KeyCertInfo.setInitialized(true);
        char step = '\u000e';
        int position = -1;
        decode:
        while (true) {
            int key = 104;
            position++;
            String part = encoded.substring(position, position + step);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 83;
                            break;
                        case 1:
                            mask = 28;
                            break;
                        case 2:
                            mask = 44;
                            break;
                        case 3:
                            mask = 51;
                            break;
                        case 4:
                            mask = 32;
                            break;
                        case 5:
                            mask = 125;
                            break;
                        default:
                            mask = 107;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);

                literals[count++] = new String(chars).intern();
                if (stage == 0) {
                    if ((position += step) >= encodedLength) {
                        break decode;
                    }
                    step = encoded.charAt(position);
                } else {
                    if ((position += step) < encodedLength) {
                        step = encoded.charAt(position);
                        continue decode;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    step = '\u0011';
                    position = -1;
                }
                key = 66;
                position++;
                part = encoded.substring(position, position + step);
                stage = 0;
            }
        }
        STRINGS = literals;
    }
}
