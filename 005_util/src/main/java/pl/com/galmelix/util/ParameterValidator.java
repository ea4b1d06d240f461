package pl.com.galmelix.util;

/**
 * Pomocnicza klasa sprawdzajaca czy parametry przekazywane do funkcji sa prawidlowe.
 */
public class ParameterValidator 
{
	/**
	 * Konstruktor.
	 */
	private ParameterValidator()
	{
		// nie moze byc instancji
	}
	
	/**
	 * Wymaga, aby paramentr nie byl NULL.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 */
	public static void assertNotNull(String paramName, Object paramValue)
	{
		// Only null is rejected; an empty string or zero passes.
		if (paramValue == null)
			throw new IllegalArgumentException("Parametr '" + paramName + "' jest NULL.");
	}

	/**
	 * Wymaga, aby paramentr nie byl PUSTY.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 */
	public static void assertNotEmpty(String paramName, String paramValue)
	{
		// The null check must run first, or a null value would throw NullPointerException from
		// length() instead of the named IllegalArgumentException.
		assertNotNull(paramName, paramValue);
		// Whitespace counts as content, so " " passes.
		if (paramValue.length() == 0)
			throw new IllegalArgumentException("Parametr '" + paramName + "' jest PUSTY");
	}
	
	/**
	 * Wymaga by paramentr byl liczba zawarta w okreslonym zakresie.
	 * @param paramName - nazwa parametru.
	 * @param value - wartosc parametru.
	 * @param min - minimum.
	 * @param max - maksimum.
	 */
	public static void assertRange(String paramName, long value, long min, long max)
	{
		// Both bounds are inclusive, so value equal to min or max passes. If min is greater than
		// max every value fails.
		if (value < min || value > max)
			throw new IllegalArgumentException("Parametr z poza zakresu (" + min + " <= '" + paramName + "' <= " + max + ")");
	}

	/**
	 * Wymaga by paramentr byl liczba zawarta w okreslonym zakresie.
	 * @param paramName - nazwa parametru.
	 * @param value - wartosc parametru.
	 * @param min - minimum.
	 * @param max - maksimum.
	 */
	public static void assertRange(String paramName, int value, int min, int max)
	{
		// Widening int to long is exact, so the result matches the int comparison.
		assertRange(paramName, (long)value, (long)min, (long)max);
	}
	
	/**
	 * Wymaga by paramentr byl liczba zawarta w okreslonym zakresie.
	 * @param paramName - nazwa parametru.
	 * @param value - wartosc parametru.
	 * @param min - minimum.
	 * @param max - maksimum.
	 */
	public static void assertRange(String paramName, double value, double min, double max)
	{
		// NaN fails both comparisons and so passes the range check. Bounds are inclusive.
		if (value < min || value > max)
			throw new IllegalArgumentException("Parametr z poza zakresu (" + min + " <= '" + paramName + "' <= " + max + ")");
	}

	/**
	 * Wymaga by paramentr byl liczba zawarta w okreslonym zakresie.
	 * @param paramName - nazwa parametru.
	 * @param value - wartosc parametru.
	 * @param min - minimum.
	 * @param max - maksimum.
	 */
	public static void assertRange(String paramName, float value, float min, float max)
	{
		// Widening float to double is exact, so no bound shifts when compared.
		assertRange(paramName, (double)value, (double)min, (double)max);
	}
	
	/**
	 * Wymaga, aby parametr byl wiekszy od ZERA.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 * @throws IllegalArgumentException
	 */
	public static void assertPositiveNumber(String paramName, long paramValue)
	{
		// Zero is rejected as well as negatives.
		if (paramValue <= 0)
		{
			// The message states the rule that was broken, not the value that was passed.
			throw new IllegalArgumentException("Argument '"+ paramName + "' > 0");
		}
	}

	/**
	 * Wymaga, aby parametr byl wiekszy od ZERA.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 * @throws IllegalArgumentException
	 */
	public static void assertPositiveNumber(String paramName, double paramValue)
	{
		// NaN is not <= 0, so it passes this check.
		if (paramValue <= 0)
		{
			throw new IllegalArgumentException("Argument '"+ paramName + "' > 0");
		}
	}

	/**
	 * Wymaga, aby parametr byl wiekszy od ZERA.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 * @throws IllegalArgumentException
	 */
	public static void assertPositiveNumber(String paramName, String paramValue)
	{
		// Any parse failure, including a null or empty string, is rethrown as the same
		// IllegalArgumentException used for a non-positive value.
		try
		{
			assertPositiveNumber(paramName, Double.parseDouble(paramValue));
		}
		catch (Exception ex)
		{
			// The cause is dropped, so callers cannot tell a bad format from a value that is too
			// small.
			throw new IllegalArgumentException("Argument '"+ paramName + "' > 0");
		}
	}
	
	/**
	 * Wymaga aby parametr byl liczba nie ujemna.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 * @throws IllegalArgumentException
	 */
	public static void assertUnnegativeNumber(String paramName, long paramValue)
	{
		// Zero passes; only values below zero are rejected.
		if (paramValue < 0)
		{
			throw new IllegalArgumentException("Argument '"+ paramName + "' >= 0");
		}
	}
	
	/**
	 * Wymaga aby parametr byl liczba nie ujemna.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 * @throws IllegalArgumentException
	 */
	public static void assertUnnegativeNumber(String paramName, double paramValue)
	{
		// Negative zero (-0.0) is not < 0 and so passes, as does NaN.
		if (paramValue < 0)
		{
			throw new IllegalArgumentException("Argument '"+ paramName + "' >= 0");
		}
	}

	/**
	 * Wymaga aby parametr byl liczba nie ujemna.
	 * @param paramName - nazwa parametru.
	 * @param paramValue - wartosc parametru.
	 * @throws IllegalArgumentException
	 */
	public static void assertUnnegativeNumber(String paramName, String paramValue)
	{
		// Parsing accepts anything Double.parseDouble does, such as "1e3" or "Infinity".
		try
		{
			assertUnnegativeNumber(paramName, Double.parseDouble(paramValue));
		}
		catch (Exception ex)
		{
			// Both parse errors and negative values end up here with one message.
			throw new IllegalArgumentException("Argument '"+ paramName + "' >= 0");
		}
	}
}
