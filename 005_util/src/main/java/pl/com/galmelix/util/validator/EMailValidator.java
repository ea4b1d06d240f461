/*
 * Checks a single e-mail address against a pattern that must cover the whole string.
 */
package pl.com.galmelix.util.validator;

import pl.com.galmelix.util.StringUtil;

public class EMailValidator
{
    static final String REGEXP_MAP =
        "[a-zA-Z0-9]+\\w*([\\-_+.]\\w+)*@[a-zA-Z0-9]+\\w*([\\-_.]\\w+)*\\.\\w+([\\-_.]\\w+)*";

    private EMailValidator()
    {
    }

    public static boolean isCorrect(String value)
    {
        boolean result = false;
        if (StringUtil.isEmpty(value))
        {
            result = false;
        }
        else
        {
            if (value.matches(REGEXP_MAP))
            {
                result = true;
            }
        }
        return result;
    }

}
