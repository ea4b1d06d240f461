/*
 * Supplies credentials only for proxy authentication requests. It reads the user name and password
 * from system properties whose keys are the requesting protocol followed by one of two suffixes
 * built once in the static initializer. Any other kind of request, or a missing password property,
 * yields null, so no credentials are offered.
 */
package pl.com.galmelix.transport;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        if(getRequestorType() != RequestorType.PROXY) return null;

            final String protocol = getRequestingProtocol();
            // Each protocol reads its own pair of properties, because the protocol string is the
            // start of both keys.
            final String userName = System.getProperty( protocol + propertyNames[0] );
            final String password = System.getProperty( protocol + propertyNames[1] );
            // A null user name is passed through unchanged; only the password property must be
            // present.
            if (password == null) return null;
            final char[] returnValue = password.toCharArray();
            return new PasswordAuthentication( userName, returnValue );

    }


    /**
     * Two suffixes: index 0 is used for the user name key and index 1 for the password key.
     */
    private static final String[] propertyNames;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is given here; every later length is read from the character
        // that follows the previous chunk.
        char chunkLength = '\n';
        int offset = -1;
        // each chunk is prefixed by the length of the next one
        while ( true ) {
            offset++;
            char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
            int index = 0;
            do {
                int key;
                switch ( index % 7 ) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 94;
                        break;
                    case 4:
                        key = 48;
                        break;
                    case 5:
                        key = 36;
                        break;
                    default:
                        key = 92;
                        break;
                }
                // Each character is XORed with a fixed value combined with a key chosen by its
                // index modulo 7, so the seven keys repeat along the chunk.
                chars[index] = (char) ( chars[index] ^ ( 98 ^ key ));
                index++;
            } while ( index < chars.length );
            decoded[count++] = new String( chars ).intern();
            // The offset now points at the next length character, which the offset++ at the top of
            // the loop then skips; decoding stops once the end of the packed string is reached.
            if (( offset += chunkLength ) >= packedLength )
                break;
            chunkLength = packed.charAt( offset );
        }
        propertyNames = decoded;
    }
}
