/*
 * Offers one static entry point per format. Each returns, unchanged, the isCorrect result of the
 * matching validator class, so callers need to know only this class.
 */
package pl.com.galmelix.util.validator;

public class SimpleValidator
{
    private SimpleValidator()
    {
    }

    public static boolean isNIP(String value)
    {
        return NIPValidator.isCorrect(value);
    }

    public static boolean isVATID(String value)
    {
        return VATIDValidator.isCorrect(value);
    }

    public static boolean isEMail(String value)
    {
        return EMailValidator.isCorrect(value);
    }

    public static boolean isEMailList(String value)
    {
        return EMailListValidator.isCorrect(value);
    }

    public static boolean isREGON(String value)
    {
        return REGONValidator.isCorrect(value);
    }

    public static boolean isPESEL(String value)
    {
        return PESELValidator.isCorrect(value);
    }
}
