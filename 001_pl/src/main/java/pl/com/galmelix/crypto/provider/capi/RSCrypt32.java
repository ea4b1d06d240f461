package pl.com.galmelix.crypto.provider.capi;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinCrypt;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * Funkcje magazynu certyfikatów Windows (crypt32.dll) używane przez CAPIProvider.
 * Biblioteka ładuje się przy pierwszym użyciu INSTANCE, więc samo wczytanie interfejsu działa na każdym systemie.
 */
public interface RSCrypt32 extends StdCallLibrary {

    /**
     * DEFAULT_OPTIONS maps String to the Unicode or ANSI entry point, so names here carry no A/W
     * suffix.
     */
    RSCrypt32 INSTANCE = Native.load("crypt32", RSCrypt32.class, W32APIOptions.DEFAULT_OPTIONS);

    WinCrypt.HCERTSTORE CertOpenSystemStore(Pointer hProv, String szSubsystemProtocol);

    /**
     * Pass null for the first certificate. Passing the previous context frees it. Null marks the
     * end.
     */
    WinCrypt.CERT_CONTEXT.ByReference CertEnumCertificatesInStore(WinCrypt.HCERTSTORE hCertStore,
            WinCrypt.CERT_CONTEXT.ByReference pPrevCertContext);

    boolean CertCloseStore(WinCrypt.HCERTSTORE hCertStore, int dwFlags);
}
