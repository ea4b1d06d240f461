package pl.com.galmelix.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Kalendarz z nazwami dni i miesiecy po polsku.
 */
public class PolishCalendar 
{
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so the order must start at Sunday (SUNDAY is 1).
	 */
	private final static String[] DAYS_1  = {
								"Niedziela",
								"Poniedzia\u0142ek",
								"Wtorek",
								"\u015Aroda",
								"Czwartek",
								"Pi\u0105tek",
								"Sobota"
								};
	
	/**
	 * Same Sunday-first order as DAYS_1, so one index serves both arrays.
	 */
	private final static String[] DAYS_2 =  {
								"ND",
								"PN",
								"WT",
								"\u015AR",
								"CZ",
								"PT",
								"SO"
								};
	
	/**
	 * Nominative month names, indexed from 0 for January.
	 */
	private static final String[] MONTHS_1 = {
						"stycze\u0144",
						"luty",
						"marzec",
						"kwiecie\u0144",
						"maj",
						"czerwiec",
						"lipiec",
						"sierpie\u0144",
						"wrzesie\u0144",
						"pa\u017Adziernik",
						"listopad",
						"grudzie\u0144"
						};
	
	/**
	 * Genitive forms used after a day number, as in "30 marca". The index is Calendar.MONTH, which
	 * is 0-based.
	 */
	private static final String[] MONTHS_2 = {
						"stycznia",
						"lutego",
						"marca",
						"kwietnia",
						"maja",
						"czerwca",
						"lipca",
						"sierpnia",
						"wrze\u015bnia",
						"pa\u017adziernika",
						"listopada",
						"grudnia"
						};
	
	/**
	 * Konstruktor.
	 */
	private PolishCalendar()
	{
		// nie moze byc isntacji
	}
	
	/**
	 * Zwraca biezaca date w postaci: Piatek, 30 marca 2018 r.
	 * @param dayOfWeekVisible - czy dzien tygodnia ma byc widoczny.
	 * @return data w postaci tekstowej.
	 */
	public static String getCurrentDate(boolean dayOfWeekVisible) 
	{
		return getDate(new Date(), dayOfWeekVisible);
	}
	
	/**
	 * Zwraca date w postaci: Piatek, 30 marca 2018 r.
	 * @param date - data.
	 * @param dayOfWeekVisible - czy dzien tygodnia ma byc widoczny.
	 * @return data w postaci tekstowej.
	 */
	public static String getDate(Date date, boolean dayOfWeekVisible)
	{
		// Uses the default time zone and locale, so the calendar day shown depends on the JVM
		// settings.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		
		int year = calendar.get(GregorianCalendar.YEAR);
		int month = calendar.get(GregorianCalendar.MONTH);
		int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
		int dayOfWeek = calendar.get(GregorianCalendar.DAY_OF_WEEK);
		
		StringBuffer buffer = new StringBuffer();
		
		if (dayOfWeekVisible)
		{
			// Example: a Friday gives DAY_OF_WEEK 6, so index 5 selects "Piątek".
			buffer.append(DAYS_1[dayOfWeek - 1]);
			buffer.append(", ");
		}
		
		buffer.append(day);
		buffer.append(" ");
		// MONTH is 0-based, so March (2) gives "marca" with no offset.
		buffer.append(MONTHS_2[month]);
		buffer.append(" ");
		buffer.append(year);
		buffer.append(" r.");
		
		return buffer.toString();
	}
	
	/**
	 * Zwraca date w postaci: Piatek, 30 marca 2018 r.
	 * @param dayOfWeekVisible - czy dzien tygodnia ma byc widoczny.
	 * @return data w postaci tekstowej.
	 */
	public static String getDate(int year, int month, int day, boolean dayOfWeekVisible)
	{
		// The meaning of month here depends on how DateTimeHelper.toDate reads it.
		return getDate(DateTimeHelper.toDate(year, month, day), dayOfWeekVisible);
	}
	
	/**
	 * Zwraca aktualny dzien tygodnia.
	 * @return tekstowy opis dnia tygodnia.
	 */
	public static String getCurrentDayOfWeek()
	{
		return getDayOfWeek(new Date());
	}
	
	/**
	 * Zwraca za pomoca napisu dzien tygodnia.
	 * @param date - data .
	 * @return tekstowy opis dnia tygodnia.
	 */
	public static String getDayOfWeek(Date date)
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// The - 1 turns the 1..7 value of DAY_OF_WEEK into the 0..6 array index.
		return DAYS_1[dayOfWeek - 1];
	}
	
	/**
	 * Zwraca za pomoca napisu dzien tygodnia w formie skroconej
	 * @param date - data.
	 * @return tekstowy opis dnia tygodnia.
	 */
	public static String getDayOfWeekShort(Date date)
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		return DAYS_2[dayOfWeek - 1];
	}
	
	/**
	 * Zwraca nazwe miesiaca.
	 * @param month - miesiac (1 - 12).
	 * @return nazwa miesiaca.
	 */
	public static String getMonthName(int month)
	{
		// month must be 1..12; any other value throws ArrayIndexOutOfBoundsException.
		return MONTHS_1[month - 1];
	}
}
