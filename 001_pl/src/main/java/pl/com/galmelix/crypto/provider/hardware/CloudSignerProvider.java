package pl.com.galmelix.crypto.provider.hardware;

import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;

/**
 * Dostawca podpisujący zdalną usługą podpisu: usługa utrzymuje osobną sesję dla każdego wątku,
 * który podpisuje; w trybie bez zamykania sesji wątek kończy ją sam (KeyCertInfo.closeThreadSession).
 */
public abstract class CloudSignerProvider implements CryptoProvider {

    /**
     * Kończy sesję zdalnej usługi otwartą przez podany wątek, jeśli taka jest
     */
    public abstract void closeThreadSession(long threadId) throws ProviderException;
}
