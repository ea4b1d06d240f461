/*
 * Declares the operations that need no private key: hashing a byte array or a stream with a chosen
 * digest, Base64 encoding, and checking a signature against the public key of a certificate given
 * as an ASN.1 value.
 */
package pl.com.galmelix.crypto.provider.interfaces;

import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Value;

import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;
import pl.com.galmelix.crypto.provider.ProviderException;

/**
 * Operacje bez klucza prywatnego: skróty, Base64, weryfikacja podpisu kluczem publicznym
 */
public interface PublicCryptoProvider {

    byte[] hashMessage(byte[] data, SupportedDigestAlgorithm algorithm) throws ProviderException;

    byte[] hashMessage(InputStream data, SupportedDigestAlgorithm algorithm) throws ProviderException;

    String binToB64(byte[] data);

    /**
     * The caller names the signature algorithm and the digest algorithm separately.
     */
    boolean verifySignature(byte[] data, byte[] signature, SupportedSignatureAlgorithm signatureAlgorithm,
            ASN1Value certificate, SupportedDigestAlgorithm digestAlgorithm) throws ProviderException;
}
