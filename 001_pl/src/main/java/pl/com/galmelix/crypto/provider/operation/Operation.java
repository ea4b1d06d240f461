package pl.com.galmelix.crypto.provider.operation;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.keystore.PkcsKeyStoreProvider;

/**
 * Dołącza wystawiony certyfikat do klucza wygenerowanego wcześniej (PkcsKeyStoreProvider.importCertificate):
 * wynik 0 - zapisano magazyn kluczy, 2 - nie znaleziono klucza, 3 - błąd; wyjściem jest ścieżka zapisanego magazynu
 */
public class Operation {

    private final PkcsKeyStoreProvider provider = new PkcsKeyStoreProvider();
    private String output = "";

    /**
     * Result 0 saved, 2 key not found, 3 error. The output is taken from the provider after every
     * call, whatever the result.
     */
    public int execute(KeyCertInfo info, PasswordContainer password) throws PasswordException, ProviderException {
        int result = provider.importCertificate(info, password);
        output = provider.getLastFile();
        return result;
    }

    public String getOutput() {
        return output;
    }

    /**
     * Closes the provider; the output string is kept and stays readable.
     */
    public void close() {
        provider.close();
    }
}
