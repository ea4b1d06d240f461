/*
 * Command-line entry point that opens a PKCS#11 provider and generates a key for the first entry
 * of its key/certificate list. A static initializer unpacks two strings into config when the class
 * loads. main passes the first as the provider configuration and the second as the password,
 * wrapped in PasswordChars and PasswordContainer. The provider is opened before its key list is
 * read and generateKey is called.
 */
package pl.com.galmelix.crypto.provider.hardware;

import pl.com.galmelix.common.security.password.PasswordChars;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;

public class HardwareKeyGenerator {

    /**
     * Filled once by the static block; index 0 is the provider configuration and index 1 the
     * password used by main.
     */
    private static final String[] config;
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '\u0014';
        int position = -1;
        // Each entry is prefixed by its length, except the first one
        while (true) {
            // Steps past the length character in front of the entry; for the first entry this
            // moves position from -1 to 0.
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), 101);
            // After the entry, position points at the next entry's length character; the loop ends
            // once that would be at or past the end of packed.
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            // The char value itself is the length, so an entry can be at most 65535 characters
            // long.
            chunkLength = packed.charAt(position);
        }
        config = decoded;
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
                    mask = 86;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 36;
                    break;
            }
            // XOR with seed ^ mask is its own inverse, so applying the same seed twice restores
            // the input; for index 9, 9 mod 7 is 2 and the mask is 10.
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    public static void main(final String[] args) throws Exception {
        final String pkcs11Config = config[0];
        final String passwordString = config[1];
        final Pkcs11Provider pkcs11Provider = new Pkcs11Provider(pkcs11Config);
        // open() runs before getKeyCertList(); main uses only the list's first entry, and get(0)
        // throws IndexOutOfBoundsException if the list is empty.
        pkcs11Provider.open();
        pkcs11Provider.generateKey(
                pkcs11Provider.getKeyCertList().get(0),
                new PasswordContainer(new PasswordChars(passwordString.toCharArray()))
        );
    }

}
