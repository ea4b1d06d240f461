/*
 * Decides whether a certificate is qualified using the trust list held in the configured local
 * store. It finds the trust status list covering the certificate, then the service that matches it
 * at its validity start date, and answers true only when that service is granted.
 */
package pl.com.galmelix.crypto.provider;

import pl.com.galmelix.crypto.provider.interfaces.QualifiedCertChecker;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.trustlist.TrustListLoader;
import pl.com.galmelix.trustlist.TrustServiceInfo;
import pl.com.galmelix.xml.nodes.TrustStatusList;

/**
 * Sprawdza na liście zaufanych usług (TrustListLoader), czy certyfikat jest kwalifikowany: czy jego wystawca
 * świadczył usługę kwalifikowaną w dniu wydania certyfikatu
 */
public class TrustListQualifiedCertChecker implements QualifiedCertChecker {

    @Override
    public boolean isQualifyingCertificicate(KeyCertInfo info) throws Exception {
        TrustListLoader loader = TrustListLoader.getInstance(Settings.getInstance().getLocalStore());
        TrustStatusList list = loader.findListByCertificate(info.getCertDecoded());
        // A certificate that no list covers counts as not qualified rather than as an error.
        if (list == null) {
            return false;
        }
        TrustServiceInfo service = loader.findServiceInfo(list, null, info.getCertDecoded(), info.getValidityNotBefore());
        return service != null && loader.isGrantedService(service);
    }
}
