package pl.com.galmelix.crypto.provider.capi;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

/**
 * Funkcje CryptoAPI (advapi32.dll, wersje ANSI) używane przez CAPIProvider do podpisu kluczem z magazynu Windows.
 * Biblioteka ładuje się przy pierwszym użyciu INSTANCE, więc samo wczytanie interfejsu działa na każdym systemie.
 */
public interface RSAdvapi32 extends StdCallLibrary {

    /**
     * Accessing INSTANCE loads advapi32; on a system without it that first access throws instead
     * of returning null.
     */
    RSAdvapi32 INSTANCE = Native.load("advapi32", RSAdvapi32.class);

    /**
     * Loaded without W32APIOptions, so Strings go to the ANSI (A) entry points as single-byte
     * text.
     */
    boolean CryptAcquireContextA(PointerByReference phProv, String szContainer, String szProvider, int dwProvType,
            int dwFlags);

    /**
     * pdwDataLen is in/out: buffer size on entry, bytes written on return; a null pbData only asks
     * for the size.
     */
    boolean CryptGetProvParam(Pointer hProv, int dwParam, byte[] pbData, IntByReference pdwDataLen, int dwFlags);

    boolean CryptSetProvParam(Pointer hProv, int dwParam, Pointer pbData, int dwFlags);

    boolean CryptCreateHash(Pointer hProv, WinDef.DWORD algId, int hKey, int dwFlags, PointerByReference phHash);

    boolean CryptSetHashParam(Pointer hHash, WinDef.DWORD dwParam, byte[] pbData, int dwFlags);

    /**
     * pdwSigLen works the same way as in CryptGetProvParam.
     */
    boolean CryptSignHashA(Pointer hHash, int dwKeySpec, String szDescription, int dwFlags, byte[] pbSignature,
            IntByReference pdwSigLen);

    /**
     * Every context from CryptAcquireContextA has to be released here.
     */
    boolean CryptReleaseContext(Pointer hProv, int dwFlags);
}
