package pl.com.galmelix.util;

/**
 * Generyczna klasa typu dwuelementowa krotka przechowujaca dwa elementy rozne lub takich
 * samych typow.
 *
 * @param <T>  Typ wartosci 1.
 * @param <V>  Typ wartosci 2.
 */
public class Tupple<T, V>
{
    /**
     * Wartosc 1.
     */
    private T t1;
    /**
     * Wartosc 2.
     */
    private V t2;

    /**
     * Konstruktor przyjmujacy po 1 parametrze dla 1 i 2 elementu krotki.
     *
     * @param value1 Wartosc 1.
     * @param value2 Wartosc 2.
     */
    public Tupple(T value1, V value2)
    {
        t1 = value1;
        t2 = value2;
    }

    /**
     * Podaje wartosc elementu 1.
     *
     * @return Element 1.
     */
    public T getValue1()
    {
        return t1;
    }

    /**
     * Podaje wartosc elementu 2.
     *
     * @return Element 2.
     */
    public V getValue2()
    {
        return t2;
    }
}
