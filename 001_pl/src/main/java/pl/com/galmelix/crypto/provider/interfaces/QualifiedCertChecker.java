/*
 * Declares one check: whether the certificate of a key and certificate entry is qualified.
 */
package pl.com.galmelix.crypto.provider.interfaces;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Sprawdza, czy certyfikat jest kwalifikowany
 */
public interface QualifiedCertChecker {

    boolean isQualifyingCertificicate(KeyCertInfo info) throws Exception;
}
