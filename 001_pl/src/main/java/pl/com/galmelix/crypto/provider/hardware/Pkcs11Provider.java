/*
 * Exposes a PKCS#11 token through the JDK's SunPKCS11 provider, which is configured from config
 * text or a config file on first use and then reused. Listings come from the token's PKCS11
 * KeyStore, and each entry's certificate ID is its alias; a token that hides its contents until
 * login yields one locked placeholder, which unlock later fills in. Key operations log in through
 * login, which asks the PasswordContainer again after a wrong PIN, then run a JCA Signature,
 * Cipher or KeyPairGenerator on the token and finish with endOperation, which logs out when
 * close-session mode is on and shortcut is off. Session handles for SessionOperations are counters
 * over the provider's single login state, and findKeyHandle resolves keys inside them. Token
 * failures wrapped in JDK exceptions are turned back into PKCS11Exception by their CKR_ names, so
 * callers such as signData's error handler can act on the code.
 */
package pl.com.galmelix.crypto.provider.hardware;

import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.security.auth.login.LoginException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.provider.GeneratedKey;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.OperationResult;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.TrustListQualifiedCertChecker;
import pl.com.galmelix.crypto.provider.interfaces.CertificateProvider;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;
import pl.com.galmelix.crypto.provider.toolkit.DeviceInfo;

/**
 * Token PKCS#11 obsługiwany przez dostawcę SunPKCS11 z JDK.
 * Konfiguracja to tekst konfiguracji SunPKCS11 (name=..., library=..., slot=...) albo ścieżka pliku z nim.
 * Token, który pokazuje certyfikaty dopiero po zalogowaniu, listuje się jako jedna zablokowana pozycja,
 * odblokowywana PIN-em (loadCertificate). Identyfikatorem certyfikatu pozycji jest jego alias na tokenie.
 */
public class Pkcs11Provider implements CryptoProvider, CertificateProvider, SessionOperations, StatusSink {

    /** Sesje nie są zamykane i klucze nie są wyszukiwane ponownie */
    private static boolean shortcut = false;

    /** Ponawiane są tylko przejściowe błędy urządzenia */
    private static boolean errorFilter = true;

    /**
     * Raw constructor argument: a path to a SunPKCS11 configuration file, inline config text, or
     * text prefixed with "--". provider() tests it as a file path again when it configures the
     * provider.
     */
    private final String config;
    /**
     * The configuration as text (file contents read, or the "--" prefix stripped), which
     * configValue parses line by line for name, library and slot.
     */
    private final String configText;
    /**
     * Configured SunPKCS11 instance, created once by provider() and kept for the object's life;
     * logoutToken does nothing until it exists.
     */
    private Provider provider;
    /**
     * Cached listing, where null means getKeyCertList rebuilds it on the next call. open and close
     * reset it, and unlock replaces it.
     */
    private List<KeyCertInfo> keyCertList;
    /**
     * When true (the default), endOperation logs the token out after each key operation, so the
     * next operation logs in again through the password container.
     */
    private boolean closeSessionMode = true;
    /**
     * Handles issued by openSession and not yet closed; checkSession rejects any other value with
     * CKR_SESSION_HANDLE_INVALID. They are plain counters, so all of them share the provider's
     * single login state.
     */
    private final Set<Long> sessions = new HashSet<Long>();
    /**
     * Last handle issued. Pre-increment makes the first handle 1, and a handle is not issued twice
     * by the same object.
     */
    private long lastSession = 0;

    /**
     * Only reads the configuration; neither the SunPKCS11 provider nor the token is touched until
     * the first call that needs them.
     */
    public Pkcs11Provider(String config) {
        this.config = config;
        this.configText = readConfig(config);
    }

    public static boolean isShortcutEnabled() {
        return shortcut;
    }

    public static boolean isErrorFilterEnabled() {
        return errorFilter;
    }

    /**
     * Configures the provider early, so a bad library or config fails here, and drops the cached
     * list so the next listing reads the token afresh.
     */
    @Override
    public synchronized void open() throws ProviderException {
        provider();
        keyCertList = null;
    }

    /**
     * Forgets the listing and every emulated session handle, then logs the token out; the
     * configured provider itself is kept for reuse.
     */
    @Override
    public synchronized void close() throws ProviderException {
        keyCertList = null;
        sessions.clear();
        try {
            logoutToken();
        } catch (PKCS11Exception e) {
            throw new ProviderException(e);
        }
    }

    @Override
    public synchronized List<KeyCertInfo> getKeyCertList() throws ProviderException {
        if (keyCertList == null) {
            KeyStore ks;
            try {
                // Loading without a PIN returns null when the token hides its contents until
                // login.
                ks = loadKeyStore(null);
            } catch (PKCS11Exception e) {
                throw new ProviderException(e);
            }
            // The token needs login, so the list is one locked entry holding only slot data, with
            // no certificate or alias; loadCertificate or the first login fills it in through
            // unlock.
            if (ks == null) {
                KeyCertInfo item = newItem();
                item.setLockedPrivateProvider(this);
                item.setLocked(true);
                // Only this placeholder gets the trust-list checker, because listEntries sets
                // none. unlock keeps this same object as the first entry, so the checker survives
                // unlocking.
                item.SetIQualifyingCertificate(new TrustListQualifiedCertChecker());
                keyCertList = new ArrayList<KeyCertInfo>(Collections.singletonList(item));
            } else {
                keyCertList = listEntries(ks);
            }
        }
        return keyCertList;
    }

    /**
     * Loguje się PIN-em i odblokowuje pozycję (zob. unlock)
     */
    @Override
    public synchronized boolean loadCertificate(char[] password, KeyCertInfo item) {
        // Any failure, including a wrong PIN, is printed and reported as false; unlike login, this
        // method does not ask for the password again.
        try {
            return unlock(item, loadKeyStore(password));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public byte[] signData(byte[] data, SupportedDigestAlgorithm hashAlgorithm, KeyCertInfo item, PasswordContainer pc)
            throws ProviderException, PasswordException {
        // The handler is created only on the first token error and then reused for every later
        // retry within this call.
        Pkcs11ErrorHandler errors = null;
        try {
            // Repeats until a signature is returned or the handler declines a token error; each
            // attempt logs in and fetches the key again.
            while (true) {
                try {
                    PrivateKey key = privateKey(item, pc);
                    // For RSA the input is taken as a finished hash and wrapped in a DigestInfo
                    // for the given algorithm, because NONEwithRSA pads and signs the bytes
                    // exactly as given.
                    if (key.getAlgorithm().equals("RSA")) {
                        return sign("NONEwithRSA", key, digestInfo(data, hashAlgorithm));
                    }
                    // EC keys use NONEwithECDSA over the raw hash. Any other algorithm name X
                    // becomes "NONEwithX", so a DSA key gives NONEwithDSA.
                    return sign(key.getAlgorithm().equals("EC") ? "NONEwithECDSA" : "NONEwith" + key.getAlgorithm(), key, data);
                } catch (PKCS11Exception e) {
                    if (errors == null) {
                        errors = new Pkcs11ErrorHandler(this);
                    }
                    // A false answer ends the retries, and the token error is rethrown wrapped.
                    if (!errors.handleError(e)) {
                        throw new ProviderException(e);
                    }
                }
            }
        } finally {
            // Runs once after all attempts, whether signing succeeded or failed, so the token is
            // logged out in close-session mode.
            endOperation();
        }
    }

    @Override
    public byte[] decryptKey(byte[] keyData, KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException {
        try {
            // Always RSA with PKCS#1 v1.5 padding on the token's provider; unlike signData, token
            // errors are not retried here.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", provider());
            cipher.init(Cipher.DECRYPT_MODE, privateKey(item, pc));
            return cipher.doFinal(keyData);
        } catch (PKCS11Exception | GeneralSecurityException e) {
            throw new ProviderException(e);
        } finally {
            endOperation();
        }
    }

    /**
     * Generuje na tokenie nową parę kluczy RSA dla podmiotu certyfikatu pozycji i zwraca żądanie certyfikatu (PKCS#10).
     * Nowy klucz zostaje na tokenie z certyfikatem samopodpisanym, do czasu wgrania wystawionego.
     */
    @Override
    public GeneratedKey generateKey(KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException {
        try {
            // Logging in first also unlocks a placeholder, so the item has a certificate whose
            // subject the new key reuses.
            KeyStore ks = login(item, pc);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", provider());
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            // The subject is copied from the item's current certificate, so the request asks for
            // the same name with the new key.
            X500Name subject = X500Name.getInstance(certificate(item).getSubjectX500Principal().getEncoded());
            // The attribute set is empty, so the request carries no extensions.
            CertificationRequestInfo info = new CertificationRequestInfo(subject,
                    SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()), new DERSet());
            GeneratedKey result = new GeneratedKey();
            // The request is signed with the new private key over the DER of the request info,
            // which proves possession of that key.
            result.setData(request(info, pair.getPublic(), sign("SHA256withRSA", pair.getPrivate(), info.getEncoded())));
            // The key is stored under the item's alias plus "-" and the current time in
            // milliseconds, so repeated generation gives distinct aliases unless two calls fall in
            // the same millisecond. A key entry needs a certificate chain, which is why a
            // self-signed certificate goes with it, and the key password is null because the token
            // login guards access.
            ks.setKeyEntry(alias(item) + "-" + System.currentTimeMillis(), pair.getPrivate(), null,
                    new Certificate[] { selfSigned(subject, pair) });
            return result;
        } catch (PKCS11Exception | GeneralSecurityException | IOException e) {
            throw new ProviderException(e);
        } finally {
            endOperation();
        }
    }

    /**
     * Tworzy żądanie certyfikatu (PKCS#10) dla klucza pozycji, podpisane na tokenie
     */
    @Override
    public GeneratedKey createCertRequest(KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException {
        // The certificate is read before the try block, so a certificate that cannot be parsed
        // fails before any hashing or signing.
        X509Certificate cert = certificate(item);
        try {
            CertificationRequestInfo info = new CertificationRequestInfo(
                    X500Name.getInstance(cert.getSubjectX500Principal().getEncoded()),
                    SubjectPublicKeyInfo.getInstance(cert.getPublicKey().getEncoded()), new DERSet());
            // The request info is hashed with SHA-256 in software, and the hash is then signed on
            // the token through signData, so this method inherits signData's retries and logout.
            byte[] hash = new PublicProvider().hashMessage(info.getEncoded(), SupportedDigestAlgorithm.SHA256);
            GeneratedKey result = new GeneratedKey();
            // The algorithm identifier follows the certificate's key: ecdsa-with-SHA256 for EC,
            // and sha256WithRSAEncryption for any other key.
            result.setData(request(info, cert.getPublicKey(), signData(hash, SupportedDigestAlgorithm.SHA256, item, pc)));
            return result;
        } catch (IOException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Szuka na tokenie certyfikatu równego certyfikatowi pozycji: status 0 i certyfikat, albo status 2
     */
    public OperationResult findCertificate(KeyCertInfo info, PasswordContainer pc)
            throws PKCS11Exception, ProviderException, PasswordException {
        try {
            // Logs in, unlocking a placeholder if needed, and compares each token entry to info
            // with KeyCertInfo.equals.
            for (KeyCertInfo item : listEntries(login(info, pc))) {
                if (item.equals(info)) {
                    GeneratedKey found = new GeneratedKey();
                    found.setData(item.getCert());
                    return found;
                }
            }
        } finally {
            // Runs even when a match returns early, so the token is logged out in close-session
            // mode either way.
            endOperation();
        }
        OperationResult result = new OperationResult();
        result.setStatus(2);
        return result;
    }

    @Override
    public boolean isHardware() {
        return true;
    }

    /**
     * Only checks that a PKCS11 KeyStore can be created from the configured provider; it neither
     * loads the store nor logs in. A provider that cannot be configured throws ProviderException
     * instead of returning false.
     */
    @Override
    public boolean isCardInReader() throws ProviderException {
        try {
            KeyStore.getInstance("PKCS11", provider());
            return true;
        } catch (KeyStoreException e) {
            return false;
        }
    }

    @Override
    public DeviceInfo checkDevice() {
        // Returns an empty DeviceInfo when the store can be created, and null both when it cannot
        // and when configuring fails.
        try {
            return isCardInReader() ? new DeviceInfo() : null;
        } catch (ProviderException e) {
            return null;
        }
    }

    @Override
    public boolean hasPrivateKey(KeyCertInfo item) {
        try {
            // When the token needs login, true is returned before the alias is checked, so even
            // the locked placeholder counts as having a key. Any error, including an item without
            // an alias, yields false.
            KeyStore ks = loadKeyStore(null);
            // before login the token shows no keys: assume its certificates have them
            return ks == null || ks.isKeyEntry(alias(item));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getLibraryName() {
        // The library value from the config text, or null when the config has no such line.
        return configValue("library");
    }

    @Override
    public boolean isCloseSessionMode() {
        return closeSessionMode;
    }

    @Override
    public void setCloseSessionMode(boolean value) {
        // Not synchronized; the new value takes effect at the next endOperation.
        closeSessionMode = value;
    }

    @Override
    public synchronized long openSession(long slotId) throws PKCS11Exception {
        // Only the one slot taken from the config is accepted (slot, then slotListIndex, default
        // 0).
        if (slotId != slotId()) {
            throw tokenError(PKCS11Constants.CKR_SLOT_ID_INVALID);
        }
        try {
            // Configuring the provider here turns any setup failure into CKR_DEVICE_ERROR for
            // PKCS#11-style callers.
            provider();
        } catch (ProviderException e) {
            throw tokenError(PKCS11Constants.CKR_DEVICE_ERROR);
        }
        sessions.add(++lastSession);
        return lastSession;
    }

    @Override
    public synchronized void login(long session, char[] pin) throws PKCS11Exception {
        checkSession(session);
        // A null PIN is rejected because loadKeyStore(null) would not log in.
        if (pin == null) {
            throw tokenError(PKCS11Constants.CKR_ARGUMENTS_BAD);
        }
        try {
            // Token errors such as CKR_PIN_INCORRECT pass through from loadKeyStore unchanged;
            // only ProviderException becomes CKR_DEVICE_ERROR.
            loadKeyStore(pin);
        } catch (ProviderException e) {
            throw tokenError(PKCS11Constants.CKR_DEVICE_ERROR);
        }
    }

    @Override
    public synchronized void logout(long session) throws PKCS11Exception {
        checkSession(session);
        // Logs the whole token out, not just this handle, so every other open handle loses the
        // login as well.
        logoutToken();
    }

    @Override
    public synchronized void closeSession(long session) {
        // Removing an unknown handle is silently ignored, and closing a handle does not log out.
        sessions.remove(session);
    }

    @Override
    public void showStatus(String message) {
        // Status messages go to standard output.
        System.out.println(message);
    }

    /**
     * Każda próba loguje się i wyszukuje klucz od nowa, więc ponowienie nie wymaga przygotowania
     */
    @Override
    public void setRetrying(boolean retrying) {
    }

    /**
     * Szuka w otwartej sesji klucza prywatnego, którego alias albo klucz publiczny (DER) jest równy keyData
     * @return numer klucza wśród aliasów tokena albo -1
     */
    static long findKeyHandle(Pkcs11Provider provider, long session, byte[] keyData) throws ProviderException, PKCS11Exception {
        // Locks the same monitor as the synchronized instance methods, so the session check and
        // the store listing do not interleave with login or logout.
        synchronized (provider) {
            provider.checkSession(session);
            // Loaded without a PIN, so a null store here means no login is active, which is
            // reported as CKR_USER_NOT_LOGGED_IN.
            KeyStore ks = provider.loadKeyStore(null);
            if (ks == null) {
                throw tokenError(PKCS11Constants.CKR_USER_NOT_LOGGED_IN);
            }
            try {
                // The returned handle is the position in this alias enumeration (a match on the
                // third alias yields 2), so it stays meaningful only while the token's aliases and
                // their order stay the same.
                List<String> aliases = Collections.list(ks.aliases());
                for (int i = 0; i < aliases.size(); i++) {
                    Certificate cert = ks.getCertificate(aliases.get(i));
                    // Matches a key entry whose alias bytes in UTF-8 equal keyData, or whose
                    // certificate's DER public key equals it; entries without a private key are
                    // skipped.
                    if (ks.isKeyEntry(aliases.get(i)) && (Arrays.equals(aliases.get(i).getBytes(StandardCharsets.UTF_8), keyData)
                            || cert != null && Arrays.equals(cert.getPublicKey().getEncoded(), keyData))) {
                        return i;
                    }
                }
            } catch (KeyStoreException e) {
                throw new ProviderException(e);
            }
            return -1;
        }
    }

    private Provider provider() throws ProviderException {
        if (provider == null) {
            try {
                // An existing file is passed by its path. Otherwise the text is passed with a "--"
                // prefix, which SunPKCS11 reads as inline configuration. The provider is not added
                // to the Security list; it is passed explicitly to every getInstance call.
                provider = Security.getProvider("SunPKCS11").configure(new File(config).isFile() ? config : "--" + configText);
            } catch (RuntimeException e) {
                throw new ProviderException(e);
            }
        }
        return provider;
    }

    /**
     * Wczytuje magazyn kluczy tokena, logując się PIN-em; bez PIN-u zwraca null, gdy token wymaga logowania
     */
    private KeyStore loadKeyStore(char[] pin) throws PKCS11Exception, ProviderException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS11", provider());
            // A null PIN loads the store without logging in; with a PIN, SunPKCS11 logs the token
            // in.
            ks.load(null, pin);
            return ks;
        } catch (IOException e) {
            // A CKR_ code found anywhere in the cause chain is rethrown as PKCS11Exception first,
            // so a wrong PIN reaches login's retry check.
            PKCS11Exception error = toPkcs11Exception(e);
            if (error != null) {
                throw error;
            }
            // Only without a PIN does a LoginException mean that the token needs login; in every
            // other case it is an error.
            if (pin == null && e.getCause() instanceof LoginException) {
                return null;
            }
            throw new ProviderException(e);
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Loguje się do tokena hasłem z kontenera, pytając ponownie po błędnym PIN-ie; zablokowaną pozycję odblokowuje
     */
    private KeyStore login(KeyCertInfo item, PasswordContainer pc) throws PKCS11Exception, ProviderException, PasswordException {
        // Tries without a PIN first, so a token that is already logged in needs no password.
        KeyStore ks = loadKeyStore(null);
        // The loop runs while the store is null, and retry is false only for the first password
        // request. If the container returns null, loadKeyStore(null) leaves the store null and the
        // loop asks again with retry set.
        for (boolean retry = false; ks == null; retry = true) {
            try {
                ks = loadKeyStore(pc.getPassword(item, retry));
            } catch (PKCS11Exception e) {
                // Only a wrong PIN or a bad PIN length clears the stored password and asks again;
                // any other token error, or an exception from the container, ends the loop.
                if (e.getErrorCode() != PKCS11Constants.CKR_PIN_INCORRECT && e.getErrorCode() != PKCS11Constants.CKR_PIN_LEN_RANGE) {
                    throw e;
                }
                pc.clearPassword(item);
            }
        }
        try {
            // A locked placeholder is filled from the store that is now visible; a token with no
            // certificates fails here.
            if (item.isLocked() && !unlock(item, ks)) {
                throw new ProviderException("No certificate on the token");
            }
        } catch (InvalidBERException e) {
            throw new ProviderException(e);
        }
        return ks;
    }

    /**
     * Wpisuje do zablokowanej pozycji pierwszy certyfikat zalogowanego tokena; lista tokena to odtąd ta pozycja
     * i jego pozostałe certyfikaty
     */
    private synchronized boolean unlock(KeyCertInfo item, KeyStore ks) throws ProviderException, InvalidBERException {
        // Entry 0 in alias enumeration order supplies the item's certificate and alias. With
        // aliases a and b, for example, the item takes a's data and the list becomes [item, entry
        // for b].
        List<KeyCertInfo> entries = listEntries(ks);
        if (entries.isEmpty()) {
            return false;
        }
        item.setCert(entries.get(0).getCert());
        item.setCertID(entries.get(0).getCertID());
        item.setPrivateProvider(this);
        item.setLocked(false);
        // The old list is replaced and the item itself is put in slot 0, so holders of the
        // placeholder object see the filled item.
        keyCertList = new ArrayList<KeyCertInfo>(entries);
        keyCertList.set(0, item);
        return true;
    }

    private PrivateKey privateKey(KeyCertInfo item, PasswordContainer pc) throws PKCS11Exception, ProviderException, PasswordException {
        Key key;
        try {
            // Logs in as needed and fetches the key by the item's alias; the key password is null
            // because the token login covers access.
            key = login(item, pc).getKey(alias(item), null);
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
        // A missing entry, or one that is not a private key, becomes a ProviderException.
        if (!(key instanceof PrivateKey)) {
            throw new ProviderException("No private key on the token for " + alias(item));
        }
        return (PrivateKey) key;
    }

    private byte[] sign(String algorithm, PrivateKey key, byte[] data) throws PKCS11Exception, ProviderException {
        try {
            Signature signature = Signature.getInstance(algorithm, provider());
            signature.initSign(key);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException | java.security.ProviderException e) {
            PKCS11Exception error = toPkcs11Exception(e);
            if (error != null) {
                throw error;
            }
            throw new ProviderException(e);
        }
    }

    private void endOperation() {
        // With shortcut enabled, the login is kept across operations regardless of close-session
        // mode.
        if (closeSessionMode && !shortcut) {
            try {
                logoutToken();
            } catch (PKCS11Exception e) {
                // Logout failures are only printed, so they do not replace the operation's own
                // result or exception.
                e.printStackTrace();
            }
        }
    }

    private void logoutToken() throws PKCS11Exception {
        // Nothing to log out before the provider exists. SunPKCS11 is an AuthProvider, which is
        // what makes the cast below valid.
        if (provider != null) {
            try {
                ((AuthProvider) provider).logout();
            } catch (LoginException e) {
                PKCS11Exception error = toPkcs11Exception(e);
                // A LoginException without a CKR_ code becomes CKR_GENERAL_ERROR.
                throw error != null ? error : tokenError(PKCS11Constants.CKR_GENERAL_ERROR);
            }
        }
    }

    private void checkSession(long session) throws PKCS11Exception {
        if (!sessions.contains(session)) {
            throw tokenError(PKCS11Constants.CKR_SESSION_HANDLE_INVALID);
        }
    }

    private List<KeyCertInfo> listEntries(KeyStore ks) throws ProviderException {
        List<KeyCertInfo> result = new ArrayList<KeyCertInfo>();
        try {
            for (String alias : Collections.list(ks.aliases())) {
                Certificate cert = ks.getCertificate(alias);
                // Aliases without a certificate are skipped.
                if (cert == null) {
                    continue;
                }
                KeyCertInfo item = newItem();
                item.setCert(cert.getEncoded());
                // The certificate ID is the alias in UTF-8, which alias() turns back into the same
                // string.
                item.setCertID(alias.getBytes(StandardCharsets.UTF_8));
                item.setPrivateProvider(this);
                result.add(item);
            }
        } catch (GeneralSecurityException | InvalidBERException e) {
            throw new ProviderException(e);
        }
        return result;
    }

    private KeyCertInfo newItem() {
        KeyCertInfo item = new KeyCertInfo();
        // Slot and name come from the config, so the listed entries and the placeholder carry the
        // same slot data.
        item.setSlotID(slotId());
        item.setSlotName(configValue("name"));
        return item;
    }

    private static String alias(KeyCertInfo item) throws ProviderException {
        // A null ID marks the locked placeholder, which has no alias yet.
        if (item.getCertID() == null) {
            throw new ProviderException("The token is locked");
        }
        return new String(item.getCertID(), StandardCharsets.UTF_8);
    }

    private static X509Certificate certificate(KeyCertInfo item) throws ProviderException {
        try {
            return CertificateUtils.toX509(item.getCert());
        } catch (InvalidBERException e) {
            throw new ProviderException(e);
        }
    }

    private static byte[] digestInfo(byte[] hash, SupportedDigestAlgorithm algorithm) throws ProviderException {
        try {
            return CertificateUtils.buildDigestInfo(hash, algorithm);
        } catch (IOException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * There are only two outcomes. EC keys get ecdsa-with-SHA256 with no parameters, and any other
     * key gets sha256WithRSAEncryption with an explicit NULL parameter.
     */
    private static AlgorithmIdentifier signatureAlgorithm(PublicKey key) {
        return key.getAlgorithm().equals("EC") ? new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
                : new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
    }

    private static byte[] request(CertificationRequestInfo info, PublicKey key, byte[] signature) throws ProviderException {
        try {
            // DER-encodes the PKCS#10 structure: request info, algorithm identifier, and the
            // signature as a bit string.
            return new CertificationRequest(info, signatureAlgorithm(key), new DERBitString(signature)).getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new ProviderException(e);
        }
    }

    private Certificate selfSigned(X500Name subject, KeyPair pair) throws GeneralSecurityException, IOException, PKCS11Exception, ProviderException {
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        // The serial number is the current time in milliseconds, so certificates made in the same
        // millisecond share one.
        tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(System.currentTimeMillis())));
        tbs.setIssuer(subject);
        tbs.setSubject(subject);
        tbs.setStartDate(new Time(new Date()));
        // Valid from now for 365 days: 365 × 24 × 3600 × 1000 = 31,536,000,000 ms. The 365L keeps
        // the arithmetic in long, since the result exceeds the int range.
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
        tbs.setSignature(signatureAlgorithm(pair.getPublic()));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate cert = tbs.generateTBSCertificate();
        // Always signs with SHA256withRSA, which matches the RSA identifier because generateKey
        // makes only RSA pairs.
        byte[] signature = sign("SHA256withRSA", pair.getPrivate(), cert.getEncoded());
        // The certificate is assembled as the X.509 SEQUENCE of TBS data, algorithm and signature,
        // then parsed back by the JDK factory into a Certificate object.
        byte[] der = new DERSequence(new ASN1Encodable[] { cert, signatureAlgorithm(pair.getPublic()), new DERBitString(signature) })
                .getEncoded(ASN1Encoding.DER);
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /**
     * Błąd tokena zgłoszony przez SunPKCS11 (komunikat CKR_...) jako PKCS11Exception, albo null
     */
    private static PKCS11Exception toPkcs11Exception(Throwable error) {
        // Walks the cause chain and uses the first message that begins with CKR_.
        for (Throwable t = error; t != null; t = t.getCause()) {
            String message = t.getMessage();
            if (message != null && message.startsWith("CKR_")) {
                try {
                    // The constant name is the message up to its first character outside A–Z, 0–9
                    // and '_'. A message "CKR_PIN_INCORRECT" looks up that field of
                    // PKCS11Constants and its long value, and an unknown name maps to
                    // CKR_GENERAL_ERROR.
                    return tokenError(PKCS11Constants.class.getField(message.split("[^A-Z0-9_]")[0]).getLong(null));
                } catch (ReflectiveOperationException e) {
                    return tokenError(PKCS11Constants.CKR_GENERAL_ERROR);
                }
            }
        }
        return null;
    }

    /**
     * PKCS11Exception(long), built by reflection: its other constructor takes a type of the JDK that is not exported
     */
    static PKCS11Exception tokenError(long code) {
        try {
            return PKCS11Exception.class.getConstructor(long.class).newInstance(code);
        } catch (ReflectiveOperationException e) {
            // A missing constructor cannot be handled by callers, so it is thrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private long slotId() {
        // Uses the first of slot or slotListIndex that is present, so "slot = 3" gives 3. An
        // unparsable value gives 0, and so does the absence of both keys.
        for (String key : new String[] { "slot", "slotListIndex" }) {
            String value = configValue(key);
            if (value != null) {
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private String configValue(String key) {
        // Returns the trimmed value of the first line whose text before its first '=' equals the
        // key after trimming; "name = token_1" gives "token_1" for key name. Lines without '=', or
        // starting with it, are skipped.
        for (String line : configText.split("\\R")) {
            int eq = line.indexOf('=');
            if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
                return line.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private static String readConfig(String config) {
        // A "--" prefix marks inline text and is stripped.
        if (config.startsWith("--")) {
            return config.substring(2);
        }
        try {
            // An existing file is read as UTF-8. Anything else, including a file that cannot be
            // read, is used as the config text itself.
            return new File(config).isFile() ? new String(Files.readAllBytes(new File(config).toPath()), StandardCharsets.UTF_8) : config;
        } catch (IOException e) {
            return config;
        }
    }
}
