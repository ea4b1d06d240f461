/*
 * Runnable that, for one numbered task, opens a PKCS#11 session on the slot of its KeyCertInfo,
 * logs in with the given PIN, then logs out and closes the session. It prints progress lines
 * tagged with the task id. Four printf formats are unpacked when the class loads, from two packed
 * blocks that each use their own XOR seed. Failures while opening or logging in are printed and
 * never leave run(). Cleanup in finally depends on Pkcs11Provider's shortcut flag: with it off,
 * logout happens only after a successful login, and close happens only if a session was obtained.
 */
package pl.com.galmelix.crypto.provider.hardware;

import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.io.PrintStream;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

public class KeyImportTask implements Runnable {

    private KeyCertInfo keyCertInfo;
    private char[] pin;
    private SessionOperations sessionOperations;
    /**
     * Becomes true only after login returns without error; the finally block reads it to decide
     * whether to log out.
     */
    private boolean loggedIn;

    /**
     * By use in run(): [0] is printed at start with the id, [1] after the session opens with id,
     * slot ID and session, [2] after login, and [3] on failure.
     */
    private static final String[] messages;
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0013';
        int position = -1;
        // Each entry is prefixed by its length, except the first one of a block
        while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), 29);
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        // The remaining entries come from a second block with another seed
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u001c';
        position = -1;
        while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), 101);
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        messages = decoded;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(final String encoded, final int seed) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 48;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 70;
                    break;
            }
            // Same XOR scheme as the other decode helpers but with its own seven masks; for index
            // 7, 7 mod 7 is 0, so the mask is 17.
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public KeyImportTask(final int id, final SessionOperations sessionOperations, final KeyCertInfo keyCertInfo, final char[] pin, final int v, final byte[] in) {
        super();
        this.loggedIn = false;
        this.id = id;
        this.sessionOperations = sessionOperations;
        this.keyCertInfo = keyCertInfo;
        // The array reference is stored as given, and login receives that same array.
        this.pin = pin;
        this.v = v;
        this.in = in;
    }

    @Override
    public void run() {
        final PrintStream printStream = System.out;
        final String s = KeyImportTask.messages[0];
        printStream.printf(s, this.id);
        // Read once, so the try and finally parts use the same setting.
        final boolean shortcut = Pkcs11Provider.isShortcutEnabled();
        // -1 marks that no session has been opened yet.
        long session = -1L;
        try {
            session = this.sessionOperations.openSession(this.keyCertInfo.getSlotID());
            final PrintStream printStream2 = System.out;
            final String s2 = KeyImportTask.messages[1];
            printStream2.printf(s2, this.id, this.keyCertInfo.getSlotID(), session);
            this.sessionOperations.login(session, this.pin);
            final PrintStream printStream3 = System.out;
            final String s3 = KeyImportTask.messages[2];
            printStream3.printf(s3, this.id);
            // Set only after login returns, so a failed open or login skips logout.
            this.loggedIn = true;
        }
        catch (Exception ex) {
            final PrintStream printStream4 = System.out;
            final String s4 = KeyImportTask.messages[3];
            printStream4.printf(s4, this.id);
            ex.printStackTrace();
        }
        finally {
            // A logout failure is printed and does not stop the close step below.
            if (!shortcut && this.loggedIn) {
                try {
                    this.sessionOperations.logout(session);
                }
                catch (PKCS11Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            // With the shortcut on, closeSession is called even while session is still -1 because
            // openSession failed.
            if (shortcut || session >= 0L) {
                this.sessionOperations.closeSession(session);
            }
        }
    }
    
    /**
     * A number to distinguish task in output.
     */
    private int id;

    private int v;

    private byte[] in;

}
