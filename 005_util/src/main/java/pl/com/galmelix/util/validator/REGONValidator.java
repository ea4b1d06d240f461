/*
 * Validates REGON numbers of 9 or 14 digits. The length picks a weight string, and
 * ChecksumNumbersHelper combines it with the number. That result mod 11, with 10 folded to 0, must
 * equal the last digit.
 */
package pl.com.galmelix.util.validator;

import pl.com.galmelix.util.ChecksumNumbersHelper;
import pl.com.galmelix.util.StringUtil;

public class REGONValidator
{
    private static final String[] REGEXP_MAP = new String[] { "\\d{9}", "\\d{14}" };

    public static final String W_REGON_9 = "89234567";

    public static final String W_REGON_14 = "2485097361248";

    private REGONValidator()
    {
    }

    public static boolean isCorrect(String value)
    {
        boolean result = false;
        // Only lengths 9 and 14 go on to the digit-only patterns.
        if (StringUtil.isEmpty(value) || (value.length() != 9 && value.length() != 14))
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
                try
                {
                    // Any exception in this block makes the result false.
                    Long.parseLong(value);
                    // wagi
                    String wagi = (value.length() == 9 ? W_REGON_9 : W_REGON_14);
                    // kontrola
                    int q = checksum(value, wagi);
                    // The last character is the check digit for both lengths.
                    int crc =
                        Integer.parseInt(value.substring(value.length() - 1, value.length()));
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

    /**
     * Callers supply wagi themselves, as isCorrect does by matching W_REGON_9 or W_REGON_14 to the
     * length. For example, a helper result of 54 gives 54 % 11 = 10, which is folded to 0.
     */
    public static int checksum(String numer, String wagi)
    {
        int result = ChecksumNumbersHelper.checksum(numer, wagi) % 11;
        if (result >= 10)
        {
            result -= 10;
        }
        return result;
    }
}
