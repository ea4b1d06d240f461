package pl.com.galmelix.util;

import java.util.Arrays;
import java.util.HexFormat;

/**
 * Operacje na tablicach bajtow.
 */
public class ByteArrayUtil
{
    private ByteArrayUtil()
    {
    }

    /**
     * Upper-case hex, two digits per byte, no separators; null gives null.
     */
    public static String toHexString(byte[] data)
    {
        return data == null ? null : HexFormat.of().withUpperCase().formatHex(data);
    }

    public static boolean equals(byte[] a, byte[] b)
    {
        // Two nulls are equal, while a null and an array are not.
        return Arrays.equals(a, b);
    }

    /**
     * A new array holding first followed by second.
     */
    public static byte[] sum(byte[] first, byte[] second)
    {
        // A null argument throws NullPointerException. Example: {1, 2} and {3} give {1, 2, 3}.
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
