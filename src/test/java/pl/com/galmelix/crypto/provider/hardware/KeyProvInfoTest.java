/*
 * Checks that a certificate key's provider parameters are read back from native memory as an array
 * of structures. Only a count and a pointer to the first structure are given.
 */
package pl.com.galmelix.crypto.provider.hardware;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sun.jna.platform.win32.WinCrypt;

/** The provider parameters of a certificate's key, read from memory as Windows lays them out. */
public class KeyProvInfoTest {

    @Test
    public void providerParametersAreReadFromTheArrayOfStructures() {
        // toArray places both structures side by side in one memory block, so the pointer to the
        // first one also reaches the second.
        WinCrypt.CRYPT_KEY_PROV_PARAM[] array = (WinCrypt.CRYPT_KEY_PROV_PARAM[]) new WinCrypt.CRYPT_KEY_PROV_PARAM().toArray(2);
        array[0].dwParam = 7;
        array[1].dwParam = 9;
        array[1].cbData = 3;
        // In JNA, field values set in Java reach native memory only after write(), and the reader
        // works from that memory.
        array[0].write();
        array[1].write();
        CAPIProvider$CRYPT_KEY_PROV_INFO info = new CAPIProvider$CRYPT_KEY_PROV_INFO();
        info.cProvParam = 2;
        info.rgProvParam = array[0].getPointer();

        WinCrypt.CRYPT_KEY_PROV_PARAM[] params = info.getProvParams();

        assertEquals(2, params.length);
        assertEquals(7, params[0].dwParam);
        assertEquals(9, params[1].dwParam);
        assertEquals(3, params[1].cbData);
    }
}
