package pl.com.galmelix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Klasa zawiera zestaw metod pomocnych dla manipulacji na tekstach. W szczegolnosci
 * metody takie jak: porownywanie, przeksztalcenia, konwersje, uzupelnienia, fragmenty itp.
 * 
 */
public class StringUtil
{
    /**
     * Pusty string.
     */
    public static final String EMPTY_STRING = "";

    // Predefiniowane dlugosci stringow podkreslajacych naglowki
    public static final String HR20 = "--------------------";
    public static final String HR40 = "----------------------------------------";
    public static final String HR60 = "------------------------------------------------------------";
    public static final String HR80 = "--------------------------------------------------------------------------------";
    public static final String HR100 = "----------------------------------------------------------------------------------------------------";
    public static final String HR120 = "------------------------------------------------------------------------------------------------------------------------";
    public static final String HR160 = "----------------------------------------------------------------------------------------------------------------------------------------------------------------";
    public static final String HR200 = "--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------";
    
    /**
     * Znak konca linii.
     */
    public static final String END_LINE = "\r\n";

    private static final byte BB = (byte)(0xbb & 0xff);
    private static final byte BF = (byte)(0xbf & 0xff);
    private static final byte EF = (byte)(0xef & 0xff);

    private static final byte FE = (byte)(0xfe & 0xff);
    private static final byte FF = (byte)(0xff & 0xff);

    /**
     * The two-byte UTF-16 little-endian byte order mark; toString(byte[]) checks it in either byte order.
     */
    private static final byte[] UNICODE_HEADER = new byte[]{FF, FE};
    /**
     * The three-byte UTF-8 byte order mark. toByteArray prepends it and toString(byte[]) strips
     * it.
     */
    private static final byte[] UTF8_HEADER = new byte[]{EF, BB, BF};

    private StringUtil()
    {
    }

    /**
     * Sprawdza czy przekazany string jest <i>null</i>em lub ma zerowa dlugosc.
     * @param value Sprawdzany string.
     * @return Zwraca <b>true</b> jezeli value==null lub value=="", <b>false</b> - innym razem.
     */
    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    /**
     * Sprawdza czy przekazany string nie jest <i>null</i>em i ma dlugosc>0.
     * @param value Sprawdzany string.
     * @return Zwraca <b>true</b> jezeli value!=null oraz value!="", <b>false</b> - innym razem.
     */
    public static boolean isNotEmpty(String value)
    {
        return !isEmpty(value);
    }

    /**
     * Porownuje przekazane stringi - sprawdza czy sa identyczne.
     *
     * @param s1    Porownywany string 1.
     * @param s2    Porownywany string 2.
     * @param empty Przekazanie <b>true</b> powoduje traktowanie wartosci <i>null</i>
     *              jak pustego stringa.
     * @return Zwraca <b>true</b> jezeli stringi sa identyczne, <b>false</b> - innym razem.
     */
    public static boolean equals(String s1, String s2, boolean empty)
    {
        // When empty is true, null and "" compare as equal.
        if (empty)
        {
            if (s1 == null)
            {
                s1 = EMPTY_STRING;
            }
            if (s2 == null)
            {
                s2 = EMPTY_STRING;
            }

            return s1.equals(s2);
        }
        else
        {
            // When empty is false, null equals only null, and null does not equal "".
            if (s1 == null && s2 == null)
            {
                return true;
            }
            else if (s1 != null && s2 != null)
            {
                return s1.equals(s2);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Tak samo jak {@link #equals(String, String, boolean)} tylko porownanie nie jest wrazliwe
     * na wielkosc liter.
     * @param s1    Porownywany string 1.
     * @param s2    Porownywany string 2.
     * @param empty Przekazanie <b>true</b> powoduje traktowanie wartosci <i>null</i>
     *              jak pustego stringa.
     * @return Zwraca <b>true</b> jezeli stringi sa identyczne, <b>false</b> - innym razem.
     */
    public static boolean equalsIgnoreCase(String s1, String s2, boolean empty)
    {
        // Follows the same null rules as equals(String, String, boolean), but ignores case.
        if (empty)
        {
            if (s1 == null)
            {
                s1 = EMPTY_STRING;
            }
            if (s2 == null)
            {
                s2 = EMPTY_STRING;
            }

            return s1.equalsIgnoreCase(s2);
        }
        else
        {
            if (s1 == null && s2 == null)
            {
                return true;
            }
            else if (s1 != null && s2 != null)
            {
                return s1.equalsIgnoreCase(s2);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Porownuje przekazane tablice stringow - sprawdza czy sa identyczne.
     *
     * @param s1    Tablica stringow 1.
     * @param s2    Tablica stringow 2.
     * @param empty Przekazanie <b>true</b> powoduje traktowanie wartosci <i>null</i>
     *              jak pustego stringa.
     * @return Zwraca <b>true</b> jezeli tablice sa identyczne, <b>false</b> - innym razem.
     * @throws IllegalArgumentException Jezeli ktoras z tablic jest <i>null</i>.
     */
    public static boolean equals(String[] s1, String[] s2, boolean empty)
    {
        // Null arrays throw an exception even when empty is true, because that flag covers only
        // the elements.
        if (s1 == null || s2 == null)
        {
            throw new IllegalArgumentException("Argument is NULL");
        }

        boolean result = true;
        if (s1.length != s2.length)
        {
            result = false;
        }
        else
        {
            // The loop stops at the first mismatch, because result is part of the loop condition.
            for (int i = 0; result && i < s1.length; ++i)
            {
                result = equals(s1[i], s2[i], empty);
            }
        }

        return result;
    }

    /**
     * Tak samo jak {@link #equals(String[], String[], boolean)} tylko porownanie nie jest wrazliwe
     * na wielkosc liter.
     *
     * @param s1    Tablica stringow 1.
     * @param s2    Tablica stringow 2.
     * @param empty Przekazanie <b>true</b> powoduje traktowanie wartosci <i>null</i>
     *              jak pustego stringa.
     * @return Zwraca <b>true</b> jezeli tablice sa identyczne, <b>false</b> - innym razem.
     * @throws IllegalArgumentException Jezeli ktoras z tablic jest <i>null</i>.
     */
    public static boolean equalsIgnoreCase(String[] s1, String[] s2, boolean empty)
    {
        if (s1 == null || s2 == null)
        {
            throw new IllegalArgumentException("Argument is NULL");
        }

        boolean result = true;
        if (s1.length != s2.length)
        {
            result = false;
        }
        else
        {
            // The loop stops at the first element that differs regardless of case.
            for (int i = 0; result && i < s1.length; ++i)
            {
                result = equalsIgnoreCase(s1[i], s2[i], empty);
            }
        }

        return result;
    }

    /**
     * Uzupelnia przekazany string tak, aby jego dlugosc byla rowna, okreslonej wartosci.
     * Uzupelniane sa znakami z lewej strony.
     *
     * @param value  Przekazywany string do konwersji.
     * @param length Dlugosc stringa po operacji.
     * @param ch     Znak wypelnienia.
     * @return Nowy string fillowany z lewej.
     */
    public static String fillLeft(String value, int length, char ch)
    {
        String result = null;

        // A null value gives null, not a string made of fill characters.
        if (value != null)
        {
            result = value;
            // Never truncates: a value that is already longer than length is returned unchanged. A
            // length of 0 or below leaves the value as it is.
            while (result.length() < length)
            {
                // Each step creates a new string, so the cost grows with the square of the padding
                // length.
                result = ch + result;
            }
        }

        return result;
    }

    /**
     * Uzupelnia przekazany string tak, aby jego dlugosc byla rowna, okreslonej wartosci.
     * Uzupelniane sa znakami z prawej strony.
     *
     * @param value  Przekazywany string do konwersji.
     * @param length Dlugosc stringa po operacji.
     * @param ch     Znak wypelnienia.
     * @return Nowy string fillowany z prawej.
     */
    public static String fillRight(String value, int length, char ch)
    {
        String result = null;

        // Null stays null, and a longer value is not cut. With "" as the value it returns a run of
        // ch characters that is length long.
        if (value != null)
        {
            result = value;
            while (result.length() < length)
            {
                result += ch;
            }
        }

        return result;
    }

    /**
     * Tworzy na podstawie przekazanego stringa nowy (oryginalny string nie ulega zmianie).
     * Operacji ulegaja wszystkie wystapienia podciagu <i>source</i> (od lewej strony).
     * Wszystkie te wystapienia zostaja zamienione na string <i>target</i>.
     *
     * @param value  String, w ktorym maja zostac dokonane zmiany.
     * @param source String, ktory zostanie zastapiony.
     * @param target String, ktory zastapi wystapienia <i>source</i>.
     * @return String po operacji.
     */
    public static String replace(String value, String source, String target)
    {
        // An empty target also returns the value unchanged, so this method cannot delete
        // substrings.
        if (value == null || source == null || target == null || source.length() == 0 ||
            target.length() == 0)
        {
            return value;
        }

        if (value.indexOf(source) < 0)
        {
            return value;
        }

        StringBuffer result = new StringBuffer();

        int idx = -1;
        // Searches only in the remaining tail, so text that was just inserted is never matched
        // again. Replacing "a" with "aa" in "aa" gives "aaaa".
        while ((idx = value.indexOf(source)) >= 0)
        {
            result.append(value.substring(0, idx));
            result.append(target);
            value = value.substring(idx + source.length());
        }

        result.append(value);

        return result.toString();
    }

    /**
     * Zamienia w przekazanym stringu znaki '?' na kolejne wartosci tablicy <i>params</i>.
     *
     * @param mask   Bazowy string dokumentu, w ktorym zostana dokonane zmiany.
     * @param params Tablica stringow, znajdujaca sie na tych samych pozycjach co znaki '?'
     *               w dokumence bazowym. Przy czym, wartosci tablicy sa wstawiane w miejsce
     *               znakow '?' kolejno od lewej (params[0] - 1 znak '?', itd).
     * @return String po operacji.
     */
    public static String replace(String mask, String[] params)
    {
        return replace(mask, "?", params);
    }

    /**
     * Zamienia w przekazanym stringu znaki '?' na kolejne wartosci tablicy <i>params</i>.
     *
     * @param mask   Bazowy string dokumentu, w ktorym zostana dokonane zmiany.
     * @param symbol Parametr, ktory zostanie zamieniny na kolejne elementy tablicy <i>params</i>.
     *               Domyslnie jest to znak '?' ale moze to byc dowolny ciag znakow.
     * @param params Tablica stringow, znajdujaca sie na tych samych pozycjach co symbole
     *               w dokumence bazowym. Przy czym, wartosci tablicy sa wstawiane w miejsce
     *               symboli kolejno od lewej (params[0] - 1 wystapienie symbolu, itd).
     * @return String po operacji.
     */
    public static String replace(String mask, String symbol, String[] params)
    {
        String result = mask;

        // An empty mask or symbol returns the mask unchanged. A null params array has the same
        // effect.
        if (!isEmpty(mask) && !isEmpty(symbol))
        {
            for (int i = 0; params != null && i < params.length; ++i)
            {
                // Always searches from the start of the current result. If a param contains the
                // symbol, the next param replaces that inserted symbol.
                int idx = result.indexOf(symbol);
                // Extra params are ignored once no symbols are left. Unused symbols stay in the
                // text.
                if (idx >= 0)
                {
                    // A null param is inserted as the text "null" by string concatenation.
                    result = result.substring(0, idx) + params[i] +
                             result.substring(idx + symbol.length(), result.length());
                }
            }
        }

        return result;
    }

    /**
     * Zamienia w przekazanym stringu wystapienia podanych parametrow na przypisane
     * im wartosci. Struktura dla params zawiera tablice, ktore w indeksie 0 zawiera
     * parametr do zmiany, a w indeksie 1 - wartosc, na ktora ma byc zmieniony.
     * Przetwarzanie konczy sie na pierwszym elemencie krotszym niz 2.
     *
     * @param mask   Bazowy string dokumentu, w ktorym zostana dokonane zmiany.
     * @param params Tablica parametrow, uzytych do zmiany.
     * @return String po operacji.
     */
    public static String replace(String mask, String[][] params)
    {
        String result = mask;

        if (!isEmpty(mask))
        {
            // Processing stops at the first pair that is shorter than 2, and later pairs are
            // skipped. A null pair throws NullPointerException.
            for (int i = 0; params != null && i < params.length && params[i].length >= 2; ++i)
            {
                String param = params[i][0];
                String value = params[i][1];

                // String.replace replaces every literal occurrence, with no regular expression.
                // Pairs are applied in order, so an earlier value can be changed by a later pair.
                result = result.replace(param, value);
            }
        }

        return result;
    }

    /**
     * Tworzy string utf w postaci: \\uXXXX.
     *
     * @param value Bazowy string, ktory ma zostac przekodowany.
     * @return String.
     */
    public static String encodeUTF(String value)
    {
        if (isEmpty(value))
        {
            return value;
        }

        StringBuffer result = new StringBuffer();

        for (int i = 0; i < value.length(); ++i)
        {
            char ch = value.charAt(i);
            int code = (int)ch;
            if (code <= 127 && ch != '\\')
            {
                result.append(ch);
            }
            else
            {
                // toHexString gives lowercase digits. Surrogate pairs are encoded as two separate
                // escapes.
                String hex = Integer.toHexString(code);
                while (hex.length() < 4)
                {
                    hex = "0" + hex;
                }

                result.append("\\u");
                result.append(hex);
            }
        }

        return result.toString();
    }

    /**
     * Dekoduje przekazanego stinga utf (w postaci: \\uXXXX).
     *
     * @param value Bazowy string, ktory ma zostac przekodowany.
     * @return String.
     */
    public static String decodeUTF(String value)
    {
        if (isEmpty(value))
        {
            return value;
        }

        StringBuffer result = new StringBuffer();

        int idx = -1;
        while ((idx = value.indexOf("\\u")) >= 0)
        {
            result.append(value.substring(0, idx));

            String hex = value.length() >= idx + 6 ? value.substring(idx + 2, idx + 6) : EMPTY_STRING;
            if (!hex.matches("[0-9a-fA-F]{4}"))
            {
                result.append("\\u");
                value = value.substring(idx + 2);
                continue;
            }
            int code = Integer.parseInt(hex, 16);
            char ch = (char)code;
            result.append(ch);

            value = value.substring(idx + 6);
        }

        result.append(value);

        return result.toString();
    }

    /**
     * Przeszukuje przekazana tablice i zwraca index w/g znalezionej wartosci. 
     * Porownywanie case sensitive. Zwraca <i>-1</i> jezeli nie znaleziono.
     * 
     * @param array Tablica.
     * @param value Szukana wartosc.
     * @return int.
     */
    public static int search(String[] array, String value)
    {
        int result = -1;

        if (array != null && array.length > 0 && value != null)
        {
            // Returns the first matching index, because the loop stops once result is set. A null
            // value never matches.
            for (int i = 0; result == -1 && i < array.length; ++i)
            {
                if (value.equals(array[i]))
                {
                    result = i;
                }
            }
        }

        return result;
    }

    /**
     * Zwraca <b>length</b> znakow (w stosunku do szerokosci <i>length</i>) od lewej strony
     * stringa.
     * W wypadku kiedy <b>length</b> jest większe niż długość <b>value</b> to obiekt metody
     * jest zwracany bez modyfikacji.
     *
     * @param value  Bazowy String.
     * @param length Zadana szerokość.
     * @return String zawierający <b>length</b> znakow (w stosunku do szerokosci <i>length</i>)
     *         od lewej strony stringa.
     */
    public static String left(String value, int length)
    {
        ParameterValidator.assertNotNull("value", value);
        // A negative length is rejected. A length of 0 gives "".
        ParameterValidator.assertRange("length", length, 0, Integer.MAX_VALUE);

        String result = null;

        // When length is at least the size of the value, the same string instance is returned.
        if (length >= value.length())
        {
            result = value;
        }
        else
        {
            result = value.substring(0, length);
        }

        return result;
    }

    /**
     * Zwraca <b>length</b> znakow (w stosunku do szerokosci <i>length</i>)
     * od prawej strony stringa.
     * W wypadku kiedy <b>length</b> jest większe niż długość <b>value</b> to obiekt metody
     * jest zwracany bez modyfikacji.
     *
     * @param value  Bazowy String.
     * @param length Zadana szerokość.
     * @return String zawierający <b>length</b> znakow (w stosunku do szerokosci <i>length</i>)
     *         od prawej strony stringa.
     */
    public static String right(String value, int length)
    {
        ParameterValidator.assertNotNull("value", value);
        ParameterValidator.assertRange("length", length, 0, Integer.MAX_VALUE);

        String result = null;

        if (length >= value.length())
        {
            result = value;
        }
        else
        {
            // Takes the last length chars. For "abcdef" with length 2 the result is "ef".
            result = value.substring(value.length() - length);
        }

        return result;
    }

    /**
     * Zwraca tablice tekstowa wyznaczona na podstawie przekazanego stringa.
     * Poszczegolne elementy (tokeny) sa wyodrebniane po przekazanym stringu <i>tokenSeparator</i>.
     *
     * @param value          String zawierajacy dane (np. aaa-bbb-ccc).
     * @param tokenSeparator String bedacy separatorem tokenow (np. "-").
     * @return Tablica String ze wszystkimi wydzielonymi tokenami lub <i>null</i>,
     *         jezeli <i>value</i> jest <i>null</i>.
     * @throws IllegalArgumentException Jezeli <i>tokenSeparator</i> jest pusty.
     */
    public static String[] toTokenArray(String value, String tokenSeparator)
    {
        String[] result = null;

        if (isEmpty(tokenSeparator))
        {
            throw new IllegalArgumentException("Argument 'tokenSeparator' is empty");
        }
        if (value != null)
        {
            List<String> list = toTokenList(value, tokenSeparator);
            result = list.toArray(new String[list.size()]);
        }

        return result;
    }

    /**
     * Dokonuje podzialu (tokenizacji) przekazanego stringa na fragmenty o okreslonym
     * rozmiarze.
     *
     * @param value     String.
     * @param tokenSize Docelowy rozmiar. Musi byc wiekszy niz 0 !!!
     * @return Tablica String ze wszystkimi wydzielonymi tokenami (tokeny o wielkosci
     *         <i>tokenSize</i>) lub <i>null</i>, jezeli <i>value</i> jest <i>null</i>.
     * @throws IllegalArgumentException Jezeli tokenSize <= 0.
     */
    public static String[] toTokenArray(String value, int tokenSize)
    {
        String[] result = null;

        if (tokenSize <= 0)
        {
            throw new IllegalArgumentException("Argument 'tokenSize' <= 0");
        }
        if (value != null)
        {
            List<String> list = toTokenList(value, tokenSize);
            result = list.toArray(new String[list.size()]);
        }

        return result;

    }

    /**
     * Zwraca liste tekstowa wyznaczona na podstawie przekazanego stringa.
     * Poszczegolne elementy (tokeny) sa wyodrebniane po przekazanym stringu <i>tokenSeparator</i>.
     *
     * @param value          String zawierajacy dane (np. aaa-bbb-ccc).
     * @param tokenSeparator String bedacy separatorem tokenow (np. "-").
     * @return Lista String ze wszystkimi wydzielonymi tokenami.
     * @throws IllegalArgumentException Jezeli <i>tokenSeparator</i> jest pusty.
     */
    public static List<String> toTokenList(String value, String tokenSeparator)
    {
        List<String> result = new ArrayList<String>();

        if (isEmpty(tokenSeparator))
        {
            throw new IllegalArgumentException("Argument 'tokenSeparator' is empty");
        }
        if (value != null)
        {
            // StringTokenizer treats each char of the separator as a delimiter and skips empty
            // tokens. "a--b" with "-" gives [a, b], and "a-b,c" with "-," gives three tokens.
            StringTokenizer tokenizer = new StringTokenizer(value, tokenSeparator);
            while (tokenizer.hasMoreTokens())
            {
                result.add(tokenizer.nextToken());
            }
        }

        return result;
    }

    /**
     * Dokonuje podzialu (tokenizacji) przekazanego stringa na fragmenty o okreslonym
     * rozmiarze.
     *
     * @param value     String.
     * @param tokenSize Docelowy rozmiar. Musi byc wiekszy niz 0 !!!
     * @return Lista String ze wszystkimi wydzielonymi tokenami (tokeny o wielkosci
     *         <i>tokenSize</i>), nie null.
     * @throws IllegalArgumentException Jezeli tokenSize <= 0.
     */
    public static List<String> toTokenList(String value, int tokenSize)
    {
        List<String> result = new ArrayList<String>();

        if (tokenSize <= 0)
        {
            throw new IllegalArgumentException("Argument 'tokenSize' <= 0");
        }
        if (value != null)
        {
            // The last token may be shorter than tokenSize. An empty value gives an empty list.
            while (value.length() > 0)
            {
                if (value.length() >= tokenSize)
                {
                    result.add(value.substring(0, tokenSize));
                    value = value.substring(tokenSize);
                }
                else
                {
                    result.add(value);
                    value = EMPTY_STRING;
                }
            }
        }

        return result;
    }

    /**
     * Funkcja sluzy do bezpiecznego uzyskiwania zawartosc stringa (przekazywanej byte[]).
     *
     * @param content Tablica bajtow.
     * @return String lub <i>null</i>.
     */
    public static String toString(byte[] content)
    {
        String result = null;

        if (content != null)
        {
            try
            {
                // The UTF-16 order mark is checked first. The "Unicode" charset reads the mark and
                // is not given an offset.
                if (content.length >= 2 &&
                    ((content[0] == UNICODE_HEADER[0] && content[1] == UNICODE_HEADER[1]) ||
                     (content[0] == UNICODE_HEADER[1] && content[1] == UNICODE_HEADER[0])))
                {
                    result = new String(content, "Unicode");
                }
                else if (content.length >= 3 && content[0] == UTF8_HEADER[0] &&
                         content[1] == UTF8_HEADER[1] && content[2] == UTF8_HEADER[2])
                {
                    // Starts at offset 3 so the UTF-8 mark is not decoded into the result.
                    result = new String(content, 3, content.length - 3, "UTF-8");
                }
                else
                {
                    // domyslnie zakladamy ze jest to UTF8
                    result = new String(content, "UTF-8");
                }
            }
            catch (UnsupportedEncodingException ex)
            {
                // Falls back to the platform default charset if a charset name is not supported.
                result = new String(content);
            }
        }

        return result;
    }

    /**
     * Funkcja "sumujaca" (lacznie) przekazane stringi i dodaje je rozdzielajac podanym
     * separatorem.
     *
     * @param array     Tablica string.
     * @param separator String dodawany pomiedzy stringami (np. "-" -> "aaa-bbb-ccc").
     * @return String.
     */
    public static String toString(String[] array, String separator)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; array != null && i < array.length; ++i)
        {
            if (i > 0)
            {
                // The separator is added only between elements, so there is none at the ends. A
                // null separator is appended as "null".
                result.append(separator);
            }
            result.append(array[i]);
        }
        return result.toString();
    }

    /**
     * Funkcja "sumujaca" (lacznie) przekazane stringi i dodaje je rozdzielajac podanym
     * separatorem.
     *
     * @param list      Lista string.
     * @param separator String dodawany pomiedzy stringami (np. "-" -> "aaa-bbb-ccc").
     * @return String.
     */
    public static String toString(List<String> list, String separator)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; list != null && i < list.size(); ++i)
        {
            if (i > 0)
            {
                result.append(separator);
            }
            result.append(list.get(i));
        }
        return result.toString();
    }

    /**
     * Funkcja "pakujaca" String do tablicy bajtow. Dla kodowania UTF-8 dodawany jest
     * naglowek identyfikujacy typ encodingu.
     *
     * @param content     String
     * @param charsetName Docelowy charset (null -> default charset).
     * @return Tablica bajtow lub <i>null</i>.
     * @throws UnsupportedEncodingException
     * @see String#getBytes(java.lang.String)
     * @see #UNICODE_HEADER
     * @see #UTF8_HEADER
     */
    public static byte[] toByteArray(String content, String charsetName)
        throws UnsupportedEncodingException
    {
        byte[] result = null;
        if (content != null)
        {
            // An empty string gives zero bytes with no header, even for UTF-8.
            if (content.length() == 0)
            {
                result = new byte[0];
            }
            else if (charsetName == null)
            {
                // A null charset uses the platform default, and no header is added.
                result = content.getBytes();
            }
            else if (charsetName.equalsIgnoreCase("Unicode"))
            {
                // The "Unicode" charset writes its own order mark, so no header is prepended here.
                result = content.getBytes(charsetName);
            }
            else if (charsetName.equalsIgnoreCase("UTF-8") || charsetName.equalsIgnoreCase("UTF8"))
            {
                // Only UTF-8 gets an explicit UTF8_HEADER prefix, which matches what
                // toString(byte[]) strips.
                result = ByteArrayUtil.sum(UTF8_HEADER, content.getBytes(charsetName));
            }
            else
            {
                result = content.getBytes(charsetName);
            }
        }

        return result;
    }

    /**
     * Uppercases the first char only and leaves the rest unchanged. Null and "" are returned as
     * they are.
     */
    public static String firstUpperCase(String value)
    {
        String result = null;

        if (isEmpty(value))
        {
            result = value;
        }
        else
        {
            result = Character.toUpperCase(value.charAt(0)) + value.substring(1);
        }

        return result;
    }

    /**
     * Lowercases the first char only. Null and "" are returned as they are.
     */
    public static String firstLowerCase(String value)
    {
        String result = null;

        if (isEmpty(value))
        {
            result = value;
        }
        else
        {
            result = Character.toLowerCase(value.charAt(0)) + value.substring(1);
        }

        return result;
    }

    /**
     * Funkcja kompresuje przekazany String, korzystajac z kompresji GZIP
     * 
     * @param text Tekst do skompresowania
     * @return Skompresowane dane lub <i>null</i>.
     */
    public static byte[] compress(String text)
    {
        if (text == null)
        {
            return null;
        }

        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(buffer);
            // Uses the platform default charset, so decompress must run with the same default to
            // give back the same text.
            out.write(text.getBytes());
            out.flush();
            // close() finishes the GZIP trailer. The buffer is complete only after this call, so
            // it must come before toByteArray().
            out.close();
            return buffer.toByteArray();
        }
        catch (Exception ex)
        {
            // Exceptions are wrapped as unchecked exceptions, so callers do not declare
            // IOException.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Funkcja dekompresuje przekazany tekst spakowany w kompresji GZIP
     * 
     * @param buffer Skompresowany Tekst
     * @return Tekst lub <i>null</i>.
     */
    public static String decompress(byte[] buffer)
    {
        if (buffer == null)
        {
            return null;
        }

        try
        {
            ByteArrayInputStream is = new ByteArrayInputStream(buffer);
            GZIPInputStream in = new GZIPInputStream(is);

            byte[] data = FileUtil.loadFile(in);

            // Decodes with the platform default charset, which mirrors compress.
            return new String(data);
        }
        catch (Exception ex)
        {
            // Corrupt data or data that is not GZIP is reported here as a RuntimeException.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Funkcja dodajaca wartosc do tablicy Stringow (puste wartosci sa pomijane).
     * 
     * @param array Tablica poczatkowa.
     * @param value Nowa wartosc.
     * @return Nowa tablica lub <i>null</i>, jezeli jest pusta.
     */
    public static String[] sum(String[] array, String value)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        for(int i=0; array != null && i<array.length; i++)
        {
            resultList.add(array[i]);
        }
        
        // Null and empty values are not added, but null elements already in the array are kept.
        if(!isEmpty(value))
        {
            resultList.add(value);
        }
        
        // Returns null instead of an empty array when nothing is collected.
        if(resultList.size() > 0)
        {
            return resultList.toArray(new String[resultList.size()]);
        }
        
        return null;
    }
    /**
     * Funkcja sumujaca dwie tablice Stringow.
     * 
     * @param x Pierwsza tablica.
     * @param y Druga tablica.
     * @return Nowa tablica lub <i>null</i>, jezeli jest pusta.
     */
    public static String[] sum(String[] x, String[] y)
    {
        ArrayList<String> resultList = new ArrayList<String>();
        for(int i=0; x != null && i<x.length; i++)
        {
            resultList.add(x[i]);
        }
        
        for(int i=0; y != null && i<y.length; i++)
        {
            resultList.add(y[i]);
        }
        
        // Returns null when both inputs are null or empty, so callers must check for null.
        if(resultList.size() > 0)
        {
            return resultList.toArray(new String[resultList.size()]);
        }
        
        return null;
    }
    
}
