package pl.com.galmelix.util;

import java.util.Comparator;

/**
 * Uproszczony porownywacz napisow (zawierajcych znaki uzywane w jezyku polskim).
 * Porownywanie odbywa sie wedl kolejnosci znakow w zestawie POLISH_CHARSET (rozwiazuje problem sortowania znakow diakrycznych).
 */
public class PolishStringComparator implements Comparator<String>
{
	/**
	 * The position in this array sets the order: each uppercase letter comes right before its
	 * lowercase form, and diacritic letters follow their base letter.
	 */
	public static final char[] POLISH_CHARSET = {
		'A', 'a', '\u0104', '\u0105',
		'B', 'b',
		'C', 'c', '\u0106', '\u0107',
		'D', 'd', 'E', 'e', '\u0118', '\u0119',
		'F', 'f', 'G', 'g',
		'H', 'h', 'I', 'i', 'J', 'j', 
		'K', 'k', 'L', 'l', '\u0141', '\u0142',
		'M', 'm', 'N', 'n', '\u0143', '\u0144',
		'O', 'o', '\u00d3', '\u00f3',
		'P', 'p',
		'Q', 'q', 'R', 'r',
		'S', 's', '\u015a', '\u015b',
		'T', 't', 'U', 'u',
		'V', 'v', 'W', 'w',
		'X', 'x', 'Y', 'y', 'Z', 'z', '\u0179', '\u017a', '\u017b', '\u017c'
	};
	
	private char[] charset = POLISH_CHARSET;

	public PolishStringComparator()
	{
	}
	
    /**
     * Konstruktor.
     * @param charset - tablica z kolejnoscia znakow.
     */
	public PolishStringComparator(char[] charset)
	{
		// A null or empty table is ignored and the default POLISH_CHARSET stays in use.
		if (charset != null && charset.length > 0)
		{
			this.charset = charset;
		}
	}

	/**
     * Porownuje dwa napisy.
     * @param s1 - pierwszy napis.
     * @param s2 - drugi napis.
     * @return 0, -1, 1.
     */
	@Override
	public int compare(String s1, String s2) 
	{
		// Null arguments throw NullPointerException here.
		if (s1.compareTo(s2) == 0)
		{
			return 0;
		}
		try
		{
			int t = 0;
			int k = 0;
			// The loop ends either at the first differing character or with
			// StringIndexOutOfBoundsException once the shorter string runs out.
			while ((t = compare(s1.charAt(k), s2.charAt(k))) == 0)
			{
				k++;
			}
			return t;
		}
		catch (Exception ex)
		{
			// jeden z napisow jest przedrostkiem drugiego - krotszy jest pierwszy
			if (s1.length() < s2.length())
			{
				// Equal strings were handled above, so a prefix is always strictly shorter; for
				// example "ab" sorts before "abc".
				return -1;
			}
			return 1;
		}
	}

	/**
     * Porownuje dwe litery.
     * @param c1 - pierwsza litera do porownania.
     * @param c2 - druga litera do porownania.
     * @return 0, -1, 1.
     */
	public int compare(char c1, char c2) 
	{
		if (c1 == c2)
		{
			return 0;
		}
		
		int i1 = -1, i2 = -1;
		
		// The scan stops early once both positions are found.
		for (int i = 0; i < charset.length && (i1 < 0 || i2 < 0); i++)
		{
			if (c1 == charset[i])
			{
				i1 = i;
			}
			if (c2 == charset[i])
			{
				i2 = i;
			}
		}
		
		// nie znaleziono pozycji znaku - porownywanie po kodach
		if (i1 < 0)
		{
			// Characters not in the table sort after all listed ones, in char code order. Example:
			// with 70 entries, '1' (49) becomes 119.
			i1 = charset.length + c1;
		}
		if (i2 < 0)
		{
			i2 = charset.length + c2;
		}
		if (i1 < i2)
		{
			return -1;
		}
		// Equal positions are not possible here, because different chars map to different
		// positions.
		return 1;
	}
}
