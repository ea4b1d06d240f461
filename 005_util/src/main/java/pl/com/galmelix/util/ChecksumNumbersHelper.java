package pl.com.galmelix.util;

/**
 * Suma kontrolna numerow NIP, PESEL i REGON: suma iloczynow cyfr numeru i cyfr wag.
 */
public class ChecksumNumbersHelper
{
    private ChecksumNumbersHelper()
    {
    }

    /**
     * Weighted sum of the leading digits of numer, one weight digit per number digit; the caller
     * takes it mod 10 or mod 11. A non-digit gives a NumberFormatException.
     */
    public static int checksum(String numer, String weights)
    {
        int sum = 0;
        // Only weights.length digits are used: extra digits of numer are ignored, and a shorter
        // numer throws StringIndexOutOfBoundsException. Example: "123" with "21" gives 1*2 + 2*1 =
        // 4.
        for (int i = 0; i < weights.length(); i++)
        {
            sum += digit(numer.charAt(i)) * digit(weights.charAt(i));
        }
        return sum;
    }

    private static int digit(char c)
    {
        int d = Character.digit(c, 10);
        if (d < 0)
        {
            throw new NumberFormatException("Not a digit: " + c);
        }
        return d;
    }
}
