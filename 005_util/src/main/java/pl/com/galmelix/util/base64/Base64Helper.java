package pl.com.galmelix.util.base64;

import java.util.Base64;

/**
 * Dekodowanie Base64; znaki konca linii (jak w PEM) sa pomijane.
 */
public class Base64Helper
{
    private Base64Helper()
    {
    }

    public static byte[] decode(String data)
    {
        // The MIME decoder skips every character outside the Base64 alphabet, not only line
        // breaks.
        return Base64.getMimeDecoder().decode(data);
    }
}
