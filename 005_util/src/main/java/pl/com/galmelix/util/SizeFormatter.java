package pl.com.galmelix.util;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Klasa udostepnia metody umozliwiajace pobranie stringa reprezentujacego okreslony
 * rozmiar. Odpowiednia metoda formatujaca zajmuje sie przypisaniem odpowiednia jednostki
 * (bytes, kilobytes, megabytes) dla danego rozmiaru. Ponadto, w przypadku jednostek KB, MB
 * przewidziane jest takze przekazanie ilosci cyfr po przecinku.
 */
public class SizeFormatter
{
    private SizeFormatter()
    {
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc bajtow.
     *
     * @param size Rozmiar (bajty)
     * @return String (np. 123456 B)
     */
    public static String getBytes(long size)
    {
        // A fill length of 0 means no padding, because fillLeft only pads while the text is
        // shorter than the length.
        return getBytes(size, 0);
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc bajtow, ale wczesniej
     * odpowiednio formatuje string aby uzyskac ustalona dlugosc - jezeli string bedzie 
     * krotszy niz podana wartosc to dopelnia po lewej stronie spacjami.
     *
     * @param size Rozmiar (bajty)
     * @param fillLength Okreslona dlugosc Stringa
     * @return String (np. 123456 B)
     */
    public static String getBytes(long size, int fillLength)
    {
        // The default-locale NumberFormat groups thousands, so the digits and separators depend on
        // the JVM locale.
        String sizeText = NumberFormat.getInstance().format(size);
        sizeText += " B";
        sizeText = StringUtil.fillLeft(sizeText, fillLength, ' ');

        return sizeText;
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc KB.
     *
     * @param size Rozmiar (bajty)
     * @return String (np. 1 234 KB)
     */
    public static String getKilobytes(long size)
    {
        return getKilobytes(size, 0);
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc KB.
     *
     * @param size Rozmiar (bajty)
     * @param fractionDigits Liczba cyfr po przecinku (0 = brak)
     * @return String (np. 1 234 KB)
     */
    public static String getKilobytes(long size, int fractionDigits)
    {
        return getKilobytes(size, fractionDigits, 0);
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc KB, ale wczesniej
     * odpowiednio formatuje string aby uzyskac ustalona dlugosc - jezeli string bedzie 
     * krotszy niz podana wartosc to dopelnia po lewej stronie spacjami.
     *
     * @param size Rozmiar (bajty)
     * @param fractionDigits Liczba cyfr po przecinku (0 = brak)
     * @param fillLength Okreslona dlugosc Stringa
     * @return String (np. 1 234 KB)
     */
    public static String getKilobytes(long size, int fractionDigits, int fillLength)
    {
        NumberFormat formater = NumberFormat.getInstance();
        // Setting minimum and maximum to the same value fixes the decimals. For 1536 bytes with 2
        // digits the output is "1,50 KB" in a locale that uses a comma.
        formater.setMinimumFractionDigits(fractionDigits);
        formater.setMaximumFractionDigits(fractionDigits);

        String sizeText = formater.format((double) size / 1024d);
        // This looks for the decimal separator of the default locale, the same one the
        // formatter uses.
        char separator = new DecimalFormatSymbols().getDecimalSeparator();
        if (fractionDigits > 0 && sizeText.indexOf(separator) < 0)
        {
            // fillRight on "" builds a run of fractionDigits zeros, for example ",000" when
            // fractionDigits is 3.
            sizeText += separator + StringUtil.fillRight("", fractionDigits, '0');
        }

        sizeText += " KB";
        sizeText = StringUtil.fillLeft(sizeText, fillLength, ' ');

        return sizeText;
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc MB.
     *
     * @param size Rozmiar (bajty)
     * @return String (np. 1 234 MB)
     */
    public static String getMegabytes(long size)
    {
        return getMegabytes(size, 0);
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc MB.
     *
     * @param size Rozmiar (bajty)
     * @param fractionDigits Liczba cyfr po przecinku (0 = brak)
     * @return String (np. 1 234 MB)
     */
    public static String getMegabytes(long size, int fractionDigits)
    {
        return getMegabytes(size, fractionDigits, 0);
    }

    /**
     * Implementacja tworzaca String reprezentujacy dana ilosc MB, ale wczesniej
     * odpowiednio formatuje string aby uzyskac ustalona dlugosc - jezeli string bedzie 
     * krotszy niz podana wartosc to dopelnia po lewej stronie spacjami.
     *
     * @param size Rozmiar (bajty)
     * @param fractionDigits Liczba cyfr po przecinku (0 = brak)
     * @param fillLength Okreslona dlugosc Stringa
     * @return String (np. 1 234 MB)
     */
    public static String getMegabytes(long size, int fractionDigits, int fillLength)
    {
        NumberFormat formater = NumberFormat.getInstance();
        formater.setMinimumFractionDigits(fractionDigits);
        formater.setMaximumFractionDigits(fractionDigits);

        // Divides by 1024 twice, so 1048576 bytes equals 1 MB.
        String sizeText = formater.format((double) size / 1024d / 1024d);
        // Uses the same decimal separator check as getKilobytes.
        char separator = new DecimalFormatSymbols().getDecimalSeparator();
        if (fractionDigits > 0 && sizeText.indexOf(separator) < 0)
        {
            sizeText += separator + StringUtil.fillRight("", fractionDigits, '0');
        }

        sizeText += " MB";
        sizeText = StringUtil.fillLeft(sizeText, fillLength, ' ');

        return sizeText;
    }

    /**
     * Implementacja tworzaca String reprezentujacy dany rozmiar - w zaleznosci od
     * podanej wartosci zwraca B, KB, MB.
     *
     * @param size Rozmiar (bajty)
     * @return String (np. 1 234 MB)
     */
    public static String getSize(long size)
    {
        return getSize(size, 0);
    }

    /**
     * Implementacja tworzaca String reprezentujacy dany rozmiar - w zaleznosci od
     * podanej wartosci zwraca B, KB, MB.
     *
     * @param size Rozmiar (bajty)
     * @param fractionDigits Liczba cyfr po przecinku (0 = brak)
     * @return String (np. 1 234 MB)
     */
    public static String getSize(long size, int fractionDigits)
    {
        return getSize(size, fractionDigits, 0);
    }

    /**
     * Implementacja tworzaca String reprezentujacy dany rozmiar - w zaleznosci od
     * podanej wartosci zwraca B, KB, MB. Ponadto, wczesniej
     * odpowiednio formatuje string aby uzyskac ustalona dlugosc - jezeli string bedzie 
     * krotszy niz podana wartosc to dopelnia po lewej stronie spacjami.
     *
     * @param size Rozmiar (bajty)
     * @param fractionDigits Liczba cyfr po przecinku (0 = brak)
     * @param fillLength Okreslona dlugosc Stringa
     * @return String (np. 1 234 MB)
     */
    public static String getSize(long size, int fractionDigits, int fillLength)
    {
        String result = null;

        // The comparisons are strict, so exactly 1024 bytes prints as "1024 B" and exactly 1048576
        // bytes prints as KB. Negative sizes always fall through to bytes.
        if (size > 1024 * 1024)
        {
            result = getMegabytes(size, fractionDigits, fillLength);
        }
        else if (size > 1024)
        {
            result = getKilobytes(size, fractionDigits, fillLength);
        }
        else
        {
            // The byte form ignores fractionDigits because a byte count is whole.
            result = getBytes(size, fillLength);
        }

        return result;
    }
}
