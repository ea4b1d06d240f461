/*
 * Does the work that needs no private key, with the standard JCA classes: digests, Base64,
 * rebuilding public keys and checking signatures. Algorithm names come from the enums' text and go
 * straight to MessageDigest and Signature getInstance, so a name the installed JCA providers don't
 * know ends as a ProviderException. Checked JCA, I/O and Base64 failures are wrapped in
 * ProviderException with code 0. The class keeps no fields, so its calls don't depend on one
 * another.
 */
package pl.com.galmelix.crypto.provider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;
import pl.com.galmelix.crypto.provider.interfaces.PublicCryptoProvider;

/**
 * Operacje bez klucza prywatnego: skróty, Base64, klucze publiczne i weryfikacja podpisów (JCA)
 */
public class PublicProvider implements PublicCryptoProvider {

    @Override
    public byte[] hashMessage(byte[] data, SupportedDigestAlgorithm algorithm) throws ProviderException {
        return digest(algorithm).digest(data);
    }

    /**
     * Liczy skrót całego strumienia i zamyka go
     */
    @Override
    public byte[] hashMessage(InputStream data, SupportedDigestAlgorithm algorithm) throws ProviderException {
        // The stream is read in 8 KB blocks until read returns -1. The try-with-resources closes
        // the caller's stream on return and on failure, so the caller can't reuse it afterwards.
        MessageDigest md = digest(algorithm);
        byte[] buffer = new byte[8192];
        try (InputStream in = data) {
            for (int n; (n = in.read(buffer)) > 0;) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new ProviderException(e);
        }
        return md.digest();
    }

    @Override
    public String binToB64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Dekoduje Base64, pomijając białe znaki
     */
    public byte[] b64ToBin(String data) throws ProviderException {
        try {
            // Whitespace such as line breaks in wrapped text is stripped first, because the basic
            // decoder rejects it. A null string is not caught and throws NullPointerException.
            return Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Dekoduje plik Base64 do pliku binarnego
     */
    public void b64ToBin(File inFile, File outFile) throws ProviderException {
        try {
            // The whole file is read into memory as ASCII. Files.write creates outFile or
            // overwrites it.
            Files.write(outFile.toPath(), b64ToBin(new String(Files.readAllBytes(inFile.toPath()), StandardCharsets.US_ASCII)));
        } catch (IOException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Zamienia klucz publiczny (np. SubjectPublicKeyInfo certyfikatu) na klucz JCA
     */
    public PublicKey toPublicKey(PublicKey subjectPublicKeyInfo) throws ProviderException {
        try {
            // The key is re-encoded as X.509 SubjectPublicKeyInfo and rebuilt with the KeyFactory
            // named by its algorithm, giving a key from the installed JCA providers.
            return KeyFactory.getInstance(subjectPublicKeyInfo.getAlgorithm())
                    .generatePublic(new X509EncodedKeySpec(subjectPublicKeyInfo.getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Weryfikuje podpis danych kluczem publicznym certyfikatu. Gdy podano algorytm skrótu,
     * algorytm podpisu wynika z niego i z rodzaju klucza, inaczej z signatureAlgorithm.
     */
    @Override
    public boolean verifySignature(byte[] data, byte[] signature, SupportedSignatureAlgorithm signatureAlgorithm,
            ASN1Value certificate, SupportedDigestAlgorithm digestAlgorithm) throws ProviderException {
        try {
            // The certificate is DER-encoded again and parsed to get its public key; a bad
            // encoding ends as a ProviderException.
            PublicKey key = CertificateUtils.toX509(ASN1Util.encode(certificate)).getPublicKey();
            String name;
            if (digestAlgorithm != null) {
                // JCA names EC signatures ECDSA. If the digest's text is SHA-256, the name becomes
                // SHA256withRSA for an RSA key and SHA256withECDSA for an EC key.
                String keyAlgorithm = key.getAlgorithm().equals("EC") ? "ECDSA" : key.getAlgorithm();
                name = digestAlgorithm.toString().replace("-", "") + "with" + keyAlgorithm;
            } else {
                // Without a digest, the text of signatureAlgorithm must itself be a JCA signature
                // name. A null signatureAlgorithm here throws NullPointerException.
                name = signatureAlgorithm.toString();
            }
            Signature verifier = Signature.getInstance(name);
            verifier.initVerify(key);
            verifier.update(data);
            // False means the signature doesn't match the data. A malformed signature throws
            // instead, so it ends as a ProviderException.
            return verifier.verify(signature);
        } catch (InvalidBERException | GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Each call gets a new MessageDigest, because an instance holds state between update and
     * digest.
     */
    private static MessageDigest digest(SupportedDigestAlgorithm algorithm) throws ProviderException {
        try {
            return MessageDigest.getInstance(algorithm.toString());
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }
}
