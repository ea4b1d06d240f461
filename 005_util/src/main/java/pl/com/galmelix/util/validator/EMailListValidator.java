/*
 * Checks that a string is one or more e-mail addresses written back to back. Each address may be
 * followed by one of the characters ;, | or ,.
 */
package pl.com.galmelix.util.validator;

import pl.com.galmelix.util.StringUtil;

public class EMailListValidator
{
    static final String REGEXP_MAP =
        "([a-zA-Z0-9]+\\w*([\\-_+.]\\w+)*@[a-zA-Z0-9]+\\w*([\\-_.]\\w+)*\\.\\w+([\\-_.]\\w+)*[;|,]?+)+";

    private EMailListValidator()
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
