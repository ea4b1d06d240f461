package pl.com.galmelix.util;

import java.util.ResourceBundle;

/**
 * Klasa wrapuje obsluge podstawowego ResourceManagera.
 * 
 * Obecnie dostepne zasoby to:
 * - nazwy miesiecy (getMonth(month), getMonths)
 * - nazwy dni tygodnia (getDayOfWeek(day), getDaysOfWeek)
 */
public class StandardResourceManager 
{
    /**
     * Obiekt ResourceBundle zawierajacy wszystkie wiadomosci.
     */
    private static final ResourceBundle resourceBundle = 
        ResourceBundle.getBundle("pl.com.galmelix.util.resources.StandardResourceManager");
    
    /**
     * Konstruktor oznaczony jako prywatny aby nie utworzyc niepotrzebnie obiektu.
     * Metody sa bowiem statyczne wiec nie jest konieczne tworzenie ich instancji.
     */
    private StandardResourceManager()
    {
    }
    

    /**
     * Implementacja udostepniajaca nazwe danego miesiaca na podstawie przekazanego
     * parametru. Parametrem moze byc icala z zakresu od 1 do 12 (1 - styczen, itd).
     * @param month int (1-12)
     * @return String
     * @throws IllegalArgumentException Jezeli numer miesiaca niepoprawny (<1|>12).
     */
    public static String getMonth(int month)
    {
        // Checks the range before the key is built, so an invalid month never reaches the bundle
        // lookup.
        ParameterValidator.assertRange("month", month, 1, 12);
        
        String key = "month.";
        
        // Keys are zero-padded to two digits, so 3 becomes "month.03" and 11 becomes "month.11".
        if (month < 10)
        {
            key += "0" + Integer.toString(month);
        }
        else
        {
            key += Integer.toString(month);
        }
        
        // getString throws MissingResourceException if the key is absent from the bundle.
        return resourceBundle.getString(key);
    }
    
    /**
     * Implementacja udostepniajaca nazwy miesiecy.
     * 
     * @return String[]
     */
    public static String[] getMonths()
    {
        String[] result = new String[12];
        for (int i = 0; i < result.length; ++i)
        {
            // Array index 0 holds month 1, so indexes are shifted by one against the 1-12 range.
            result[i] = getMonth(i + 1);
        }
        return result;
    }
    
    /**
     * Implementacja udostepniajaca nazwe dnia tygodnia na podstawie przekazanego
     * parametru. Parametrem moze byc icala z zakresu od 1 do 7 (1 - poniedzialek, itd).
     * @param day int (1-7)
     * @return String
     * @throws IllegalArgumentException Jezeli numer dnia niepoprawny (<1|>7).
     */
    public static String getDayOfWeek(int day)
    {
        ParameterValidator.assertRange("day", day, 1, 7);
        // Day keys are not padded, unlike month keys, so 1 becomes "day.1".
        return resourceBundle.getString("day." + Integer.toString(day));
    }

    /**
     * Implementacja udostepniajaca nazwy dni tygodnia.
     * 
     * @return String[]
     */
    public static String[] getDaysOfWeek()
    {
        String[] result = new String[7];
        for (int i = 0; i < result.length; ++i)
        {
            // Array index 0 holds day 1, which is Monday according to getDayOfWeek.
            result[i] = getDayOfWeek(i + 1);
        }
        return result;
    }
}
