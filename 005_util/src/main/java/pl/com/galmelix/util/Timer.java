package pl.com.galmelix.util;

/**
 * Klasa umozliwia obliczenie czasu wykonywania operacji pomiedzy start() a stop(),
 * jest zatem swego rodzaju stoperem.
 * Uzycie polega na: utworzeniu stopera, uruchomieniu go (start), zatrzymania (stop) oraz
 * pobraniu ilosci uplywajacego czasu.
 * 
 */
public class Timer
{
    // calosciowy czas (po kilkukrotnym wykonaniu start/stop)
    private long time = 0;
    // czas ostatniego startu
    private long startTime = 0;
    // czas ostatniego stopu
    private long stopTime = 0;
    // Czy uruchomiony
    private boolean active = false;

    /**
     * Konstruktor publiczny klasy Timer.
     */
    public Timer()
    {
    }

    /**
     * Zwraca ilosc uplywajacego czasu:
     * - nie uruchomiony lub zatrzymany: time
     * - w trakcie pomiaru: currentTime - startTime + time
     *
     * @return Czas w milisekundach.
     */
    public long getMillisecounds()
    {
        long result = -1;

        if (active)
        {
            // While running, the result is the earlier runs plus the current open interval, so the
            // timer can be read without stopping it.
            result = System.currentTimeMillis() - startTime + time;
        }
        else
        {
            result = time;
        }

        return result;
    }

    /**
     * Zwraca ilosc uplywajacego czasu. W odrozneniu od getMilisecounds() zaokragla do
     * wartosci (tzn. dzieli przez 1000).
     *
     * @return Czas w sekundach.
     */
    public long getSecounds()
    {
        // Integer division truncates, so 1999 ms gives 1 second.
        return getMillisecounds() / 1000;
    }

    /**
     * Podaje aktualny string stopera, tzn. dni, czas (czyli:<br>
     * "(0) 00:20:06.341" - czyli 0 dni 20 minut i 6 sekund (+341 milisekund).
     *
     * @return String.
     */
    public String getTimeString()
    {
        return getTimeString(getMillisecounds());
    }

    /**
     * Sprawdza czy stoper jest uruchomiony (w wyniku jego utworzenia lub metody
     * reset() jest zatrzymany).
     *
     * @return <b>true</b> jezeli aktywny.
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * Uruchamia stoper (o ile nie byl uruchomiony).
     *
     * @return <b>true</b>, jezeli poprawnie uruchomiony, <b>false</b> - innym razem.
     */
    public boolean start()
    {
        boolean result = false;

        // Calling start again while running is ignored, so the original start time is kept.
        if (!active)
        {
            active = true;
            startTime = System.currentTimeMillis();

            result = true;
        }

        return result;
    }

    /**
     * Zatrzymuje stoper (o ile byl uruchomiony). Inkrementuje warosc czasu
     * calkowitego (o ile uruchamiany byl wiecej niz 1 raz).
     *
     * @return <b>true</b>, jezeli poprawnie zatrzymany, <b>false</b> - innym razem.
     */
    public boolean stop()
    {
        boolean result = false;

        if (active)
        {
            active = false;
            stopTime = System.currentTimeMillis();
            // Accumulates the time, so several start and stop cycles add up instead of overwriting
            // each other.
            time += (stopTime - startTime);

            result = true;
        }

        return result;
    }

    /**
     * Resetuje ilosc uplywajacego czasu. Jest rownoznaczny z utworzeniem nowego obiektu
     * pomiaru czasu. metoda resetuje wartosci czasow i zatrzymuje go.
     */
    public void reset()
    {
        // Also stops a running timer without adding the open interval.
        active = false;

        time = 0;
        startTime = 0;
        stopTime = 0;
    }

    /**
     * Konstruuje i podaje String reprezentujacy dany czas. Zawiera ilosc dni, czas
     * (wczesniejsze zera sa wypelniane "0", milisekundy).<br>
     * "(0) 00:20:06.341" - czyli 0 dni 20 minut i 6 sekund (+341 milisekund).
     *
     * @param timeInMillisecounds Czas (w milisekundach).
     * @return String.
     */
    public static String getTimeString(long timeInMillisecounds)
    {
        long value = timeInMillisecounds;
        // Negative input gives negative parts, because % and / keep the sign.
        int millisecounds = (int)(value % 1000);

        value /= 1000;
        // Days are counted from whole seconds. For 1206341 ms this gives 0 days and 1206 seconds,
        // which prints as "(0) 00:20:06.341".
        int days = (int)(value / (24 * 3600));

        // The product is int arithmetic, so it overflows once days reaches about 24855.
        value = value - (days * 3600 * 24);
        int hours = (int)(value / 3600);

        value = value - (hours * 3600);
        int minutes = (int)(value / 60);

        value = value - (minutes * 60);
        int secounds = (int)value;

        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append(days);
        buffer.append(") ");
        buffer.append(StringUtil.fillLeft(Integer.toString(hours), 2, '0'));
        buffer.append(":");
        buffer.append(StringUtil.fillLeft(Integer.toString(minutes), 2, '0'));
        buffer.append(":");
        buffer.append(StringUtil.fillLeft(Integer.toString(secounds), 2, '0'));
        buffer.append(".");
        buffer.append(StringUtil.fillLeft(Integer.toString(millisecounds), 3, '0'));

        return buffer.toString();
    }
}
