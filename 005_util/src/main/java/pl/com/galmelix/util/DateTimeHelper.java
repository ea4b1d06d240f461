package pl.com.galmelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Formatowanie dat wedlug wzorca SimpleDateFormat (domyslna strefa czasowa i locale).
 */
public class DateTimeHelper
{
    private DateTimeHelper()
    {
    }

    /**
     * A null date gives an empty string.
     */
    public static String toString(Date date, String pattern)
    {
        // A new formatter on each call because SimpleDateFormat is not thread-safe. A bad pattern
        // throws IllegalArgumentException.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    public static String getCurrentDateTime(String pattern)
    {
        return toString(new Date(), pattern);
    }

    /**
     * Midnight of the given day; month is 1-based (1 = January).
     */
    public static Date toDate(int year, int month, int day)
    {
        // The calendar is lenient: month 2 with day 30 rolls into March.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }
}
