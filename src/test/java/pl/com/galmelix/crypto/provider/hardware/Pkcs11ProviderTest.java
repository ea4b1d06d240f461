package pl.com.galmelix.crypto.provider.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.jna.platform.unix.LibC;

/**
 * A SoftHSM token of the test's own. Listing and signing go through KeyCertInfo, which can't load here
 * (its string table is shipped empty), so these tests stop at the token's sessions and PIN.
 */
public class Pkcs11ProviderTest {

    private static final String LIBRARY = "/usr/lib/softhsm/libsofthsm2.so";
    private static String config;

    @BeforeClass
    public static void initToken() throws Exception {
        // Skips instead of failing when SoftHSM or its util is not installed.
        Assume.assumeTrue(new File(LIBRARY).isFile() && new File("/usr/bin/softhsm2-util").canExecute());
        Path dir = Files.createTempDirectory("softhsm");
        Files.createDirectory(dir.resolve("tokens"));
        Path conf = Files.write(dir.resolve("softhsm2.conf"),
                ("directories.tokendir = " + dir.resolve("tokens") + "\nobjectstore.backend = file\n").getBytes());
        // the library reads SOFTHSM2_CONF from the process environment when SunPKCS11 initialises it
        LibC.INSTANCE.setenv("SOFTHSM2_CONF", conf.toString(), 1);
        // --free takes the first free slot, and the token directory starts empty, so this token is
        // the only one.
        ProcessBuilder init = new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", "test",
                "--pin", "1234", "--so-pin", "5678").inheritIO();
        // The child needs the variable put here: ProcessBuilder copies the JVM's environment map,
        // which a native setenv does not update.
        init.environment().put("SOFTHSM2_CONF", conf.toString());
        assertEquals(0, init.start().waitFor());
        // SunPKCS11-style configuration text naming the token and the library.
        config = "name = test\nlibrary = " + LIBRARY + "\n";
    }

    @Test
    public void wrongPinIsRefusedAndRightPinLogsIn() throws Exception {
        Pkcs11Provider provider = new Pkcs11Provider(config);
        provider.open();
        assertTrue(provider.isCardInReader());
        long session = provider.openSession(0);
        try {
            // A refused login must leave the same session usable for the right PIN below.
            provider.login(session, "0000".toCharArray());
            fail("wrong PIN accepted");
        } catch (PKCS11Exception e) {
            assertEquals(PKCS11Constants.CKR_PIN_INCORRECT, e.getErrorCode());
        }
        provider.login(session, "1234".toCharArray());
        // Teardown order is logout, then closeSession, then close.
        provider.logout(session);
        provider.closeSession(session);
        provider.close();
    }
}
