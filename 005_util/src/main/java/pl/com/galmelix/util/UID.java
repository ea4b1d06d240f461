package pl.com.galmelix.util;

import java.util.Random;

/**
 * Klasa UID generujaca identyfikator w postaci xxxxxxxx-xxxx-xxxx-xxxx-xxxx...
 *
 */
public class UID
{
    /**
     * One shared Random is used by all calls to generate().
     */
    private static Random rnd = new Random();
    
    // prywatny konstruktor zabraniajacy tworzenia instancji obiektu
    private UID()
    {
    }
    
    public static String generate()
    {
        StringBuffer result = new StringBuffer();
        String tmp;
        
        // losowa liczba szesnastkowa dopelniona zerami do 16 znakow
        tmp = Long.toHexString(rnd.nextLong());
        // Pads to 16 hex digits, because toHexString drops leading zeros.
        while(tmp.length() < 16)
        {
            tmp = "0" + tmp;
        }
        
        // przed nia iloczyn biezacego czasu i kolejnej liczby losowej,
        // calosc dopelniona zerami z lewej do co najmniej 32 znakow
        tmp = Long.toHexString(System.currentTimeMillis() * rnd.nextLong()) + tmp;
        // This prefix has at most 16 digits, so the total is 17 to 32 characters and then padded
        // to at least 32.
        while(tmp.length() < 32)
        {
            tmp = "0" + tmp;
        }
        
        // formatowanie wyniku w grupy rozdzielone znakiem '-'
        result.append(tmp.substring(0,8));
        result.append("-");
        
        result.append(tmp.substring(8,12));
        result.append("-");
        
        result.append(tmp.substring(12,16));
        result.append("-");

        result.append(tmp.substring(16,20));
        result.append("-");

        // The last group takes everything from index 20 to the end, which is at least 12
        // characters.
        result.append(tmp.substring(20));
        
        return result.toString();
    }
}
