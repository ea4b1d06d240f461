/*
 * Validates an eleven-digit PESEL number. Its last digit is compared with a check digit derived
 * from ChecksumNumbersHelper and the W_PESEL weight string.
 */
package pl.com.galmelix.util.validator;

import pl.com.galmelix.util.ChecksumNumbersHelper;
import pl.com.galmelix.util.StringUtil;

public class PESELValidator
{
    private static final String[] REGEXP_MAP = new String[] { "\\d{11}" };

    public static final String W_PESEL = "1379137913";

    private PESELValidator()
    {
    }

    public static boolean isCorrect(String value)
    {
        boolean result = false;
        // Only values of exactly 11 characters go on. The single regex then requires every
        // character to be a digit.
        if (StringUtil.isEmpty(value) || value.length() != 11)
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
                    Long.parseLong(value);
                    // kontrola
                    int q = 10 - checksum(value);
                    if (q == 10)
                    {
                        q = 0;
                    }
                    // The computed digit is compared with the eleventh character.
                    int crc = Integer.parseInt(value.substring(10, 11));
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
        return ChecksumNumbersHelper.checksum(numer, W_PESEL) % 10;
    }
}
