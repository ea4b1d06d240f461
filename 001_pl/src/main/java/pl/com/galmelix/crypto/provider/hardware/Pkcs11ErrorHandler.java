/*
 * Decides whether a failed PKCS#11 call should be retried, and reports each step to a StatusSink.
 * handleError is called once per failure on the same instance, and the instance has a budget of
 * five. It pauses 500 ms before each allowed retry and throws ProviderException once the budget is
 * used up. With the error filter on, only two error codes are retried and the sink is switched
 * into retrying mode; with it off, every code is retried. Three status strings are unpacked when
 * the class loads.
 */
package pl.com.galmelix.crypto.provider.hardware;

import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import pl.com.galmelix.crypto.provider.ProviderException;

public class Pkcs11ErrorHandler {

    final StatusSink statusSink;
    /**
     * Starts at 5 and drops by one on each error that reaches the countdown; it is never reset, so
     * the budget covers the handler's whole life.
     */
    private int retriesLeft;

    private static final String[] messages;

    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = 'R';
        int position = -1;
        // Each entry is prefixed by its length, except the first one
        while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), 120);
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
                    mask = 35;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    protected Pkcs11ErrorHandler(final StatusSink statusSink) {
        super();
        this.statusSink = statusSink;
        this.retriesLeft = 5;
    }

    protected boolean handleError(final PKCS11Exception ex) throws ProviderException {
        final long errorCode = ex.getErrorCode();
        final boolean filterErrors = Pkcs11Provider.isErrorFilterEnabled();
        // Reported for every error, before any filtering.
        this.statusSink.showStatus(Pkcs11ErrorHandler.messages[2] + errorCode);
        if (filterErrors) {
            // Only these error codes are retried
            if (errorCode != 2147484548L && errorCode != 400L) {
                // Other codes return false without touching retriesLeft, so they do not use up the
                // budget.
                return false;
            }
            this.statusSink.showStatus(String.format(Pkcs11ErrorHandler.messages[0], errorCode));
            // Attempt number: with retriesLeft at 5 this prints 1, at 4 it prints 2.
            this.statusSink.showStatus(Pkcs11ErrorHandler.messages[1] + (5 - this.retriesLeft + 1));
            try {
                this.statusSink.setRetrying(true);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        // Example: calls one to four leave 4, 3, 2, 1 and return true; the fifth drops it to 0 and
        // throws, so at most four retries are granted.
        --this.retriesLeft;
        if (this.retriesLeft <= 0) {
            throw new ProviderException(ex);
        }
        try {
            Thread.sleep(500L);
        }
        catch (InterruptedException ex3) {
            ex3.printStackTrace();
        }
        return true;
    }
}
