/*
 * Validates a NIP number in two stages. First the value must fit one of four layouts. Then its
 * dashes and a leading PL are removed, and its tenth digit must equal a check digit computed by
 * ChecksumNumbersHelper with the W_NIP weight string.
 */
package pl.com.galmelix.util.validator;

import pl.com.galmelix.util.ChecksumNumbersHelper;
import pl.com.galmelix.util.StringUtil;

public class NIPValidator
{
    private static final String[] REGEXP_MAP = new String[] {
        "PL\\d{10}", "\\d{10}",
        "\\d{3}-\\d{3}-\\d{2}-\\d{2}", "\\d{3}-\\d{2}-\\d{2}-\\d{3}"
    };

    public static final String W_NIP = "657234567";

    private NIPValidator()
    {
    }

    public static boolean isCorrect(String value)
    {
        boolean result = false;
        // Lengths 10, 12 and 13 are those of the plain, PL-prefixed and dashed layouts. Any other
        // length fails before a regex runs.
        if (StringUtil.isEmpty(value)
            || (value.length() != 13 && value.length() != 10 && value.length() != 12))
        {
            result = false;
        }
        else
        {
            for (int i = 0; !result && i < REGEXP_MAP.length; i++)
            {
                String regexp = REGEXP_MAP[i];
                if (value.matches(regexp))
                {
                    result = true;
                }
            }
            if (result)
            {
                // usuwanie myslnikow
                value = value.replace("-", "");
                // usuwam PL
                if (value.startsWith("PL"))
                {
                    value = value.substring(2);
                }
                // Any exception while parsing or computing here yields false rather than
                // propagating.
                try
                {
                    Long.parseLong(value);
                    // kontrola
                    int q = checksum(value);
                    // The check digit is the tenth character, at index 9, of the cleaned ten-digit
                    // string.
                    int crc = Integer.parseInt(value.substring(9, 10));
                    return (crc == q);
                }
                catch (Exception ex)
                {
                    return false;
                }
            }
        }
        return result;
    }

    public static int checksum(String numer)
    {
        // A remainder of 10 is folded to 0. For example, a helper result of 98 gives 98 % 11 = 10,
        // which becomes 0.
        int result = ChecksumNumbersHelper.checksum(numer, W_NIP) % 11;
        if (result >= 10)
        {
            result -= 10;
        }
        return result;
    }

}
