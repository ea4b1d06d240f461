/*
 * Checks that a string has the shape of an EU VAT number. It tries each country pattern in turn
 * and returns true at the first full-string match. No check digit is computed.
 */
package pl.com.galmelix.util.validator;

import pl.com.galmelix.util.StringUtil;

public class VATIDValidator
{
    /**
     * Patterns are case-sensitive, so a lowercase prefix never matches, and \S accepts any
     * non-whitespace character. The DK, FR and GB forms require single spaces: "DK12 34 56 78"
     * passes, but "DK12345678" does not.
     */
    private static final String[] REGEXP_MAP = new String[] {
        /* Austria */"ATU\\S{8}",
        // Belgium
        "BE\\d{10}",
        // Bulgaria
        "BG\\d{9}",
        "BG\\d{10}",
        // Cyprus
        "CY\\S{9}",
        // Czech Republic
        "CZ\\d{8}",
        "CZ\\d{9}",
        "CZ\\d{10}",
        /* Germany */"DE\\d{9}",
        // Denmark
        "DK\\d{2} \\d{2} \\d{2} \\d{2}",
        // Estonia
        "EE\\d{9}",
        // Greece
        "EL\\d{9}",
        // Spain
        "ES\\S{9}",
        // Finland
        "FI\\d{8}",
        // France
        "FR\\S{2} \\d{9}",
        // United Kingdom
        "GB\\d{3} \\d{4} \\d{2}",
        "GB\\d{3} \\d{4} \\d{2} \\d{3}",
        "GB\\S{5}",
        // Hungary
        "HU\\d{8}",
        // Ireland
        "IE\\S{8}",
        // Italy
        "IT\\d{11}",
        // Lithuania
        "LT\\d{9}",
        "LT\\d{12}",
        // Luxembourg
        "LU\\d{8}",
        // Latvia
        "LV\\d{11}",
        // Malta
        "MT\\d{8}",
        // Netherlands
        "NL\\S{9}B\\S{2}",
        // Poland
        "PL\\d{10}",
        // Portugal
        "PT\\d{9}",
        // Romania
        "RO\\d{2,10}",
        // Sweden
        "SE\\d{12}",
        // Slovenia
        "SI\\d{8}",
        // Slovakia
        "SK\\d{10}" };

    public static boolean isCorrect(String value)
    {
        boolean result = false;
        // Values that StringUtil.isEmpty reports as empty fail without any matching.
        if (StringUtil.isEmpty(value))
        {
            result = false;
        }
        else
        {
            // The loop stops at the first pattern that matches.
            for (int i = 0; !result && i < REGEXP_MAP.length; i++)
            {
                String regexp = REGEXP_MAP[i];
                if (value.matches(regexp))
                {
                    result = true;
                }
            }
        }
        return result;
    }

}
