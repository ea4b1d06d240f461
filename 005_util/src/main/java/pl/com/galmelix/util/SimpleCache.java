package pl.com.galmelix.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Prosty memory Cache.
 * Po przekroczeniu rozmiaru usuwane sa elementy przeterminowane oraz najstarszy element.
 */
public class SimpleCache implements Serializable 
{
	// mapa
	private Map<Object, Element> cache = new TreeMap<Object, Element>();
	// czas po jakim bedzie elemenut usuwany z pamieci
	private long timeout = -1;
	// maksymalna liczba elementow
	private int maxSize = -1;

	private static final long serialVersionUID = -2225101435025197722L;
	
	/**
     * Konstruktor.
     * @param maxSize - Maksymalna liczba elementow w pamieci
     */
	public SimpleCache(int maxSize)
	{
		this(maxSize, -1);
	}
	
	/**
     * Konstruktor.
     * @param maxSize - Maksymalna liczba elementow w pamieci
     * @param timeout - czas przechowywania elementu w cache
     */
	public SimpleCache(int maxSize, long timeout)
	{
		// maxSize must be at least 1.
		ParameterValidator.assertRange("maxSize", maxSize, 1, Integer.MAX_VALUE);
		this.maxSize = maxSize;
		this.timeout = timeout;
	}
	
	/**
     * Wstawia element do pamieci podrecnznej.
     * @param key - klucz
     * @param value - wartosc
     */
	public synchronized void put(Object key, Object value)
	{
		ParameterValidator.assertNotNull("key", key);
		ParameterValidator.assertNotNull("value", value);
		
		// A key already present gets a new timestamp. TreeMap requires keys that are mutually
		// Comparable.
		cache.put(key, new Element(key, value, System.currentTimeMillis()));
		if (cache.size() > this.maxSize)
		{
			check();
		}
	}
	
	/**
     * Odczytuje element z pamieci podrecznej.
     * @param key - klucz
     * @return wartosc
     */
	public synchronized Object get(Object key)
	{
		Object result = null;
		Element element = cache.get(key); 
		if (element != null)
		{
			// A timeout of zero or less means entries never expire. An entry expires at exactly
			// time + timeout.
			if (timeout > 0 && element.time + this.timeout <= System.currentTimeMillis())
			{
				// Removal here is synchronized, like put.
				cache.remove(element.key);
			}
			else
			{
				result = element.value;
			}
		}
		return result;
	}
	
	/**
     * Usuwa element z pamieci podrecznej.
     * @param key - klucz
     * @return usuuniety element
     */
	public Object remove(Object key)
	{
		Element element = cache.remove(key);
		if (element != null)
		{
			return element.value;
		}
		return null;
	}
	
	/**
     * Zwraca liczbe elementow w pamieci podrecznej
     * @return liczba elementow
     */
	public int size()
	{
		return cache.size();
	}
	
	/**
     * Czysci pamiec podreczna.
     */
	public void clear()
	{
		cache.clear();
	}
	
	/**
     * Zwraca maksymalna liczbe elementow
     * @return maksymalna liczbe elementow
     */
	public int getMaxSize()
	{
		return this.maxSize;
	}
	
	/**
     * Ustawia maksymalna liczbe elementow.
     * @param maxSize
     */
	public void setMaxSize(int maxSize)
	{
		ParameterValidator.assertRange("maxSize", maxSize, 1, Integer.MAX_VALUE);
		this.maxSize = maxSize;
		// Lowering maxSize evicts at most one entry per call to check, beyond the expired ones.
		check();
	}
	
	/**
     * Zwraca czas przechowywania elementu w cache.
     * @return czas przechowywania elementu w cache
     */
	public long getTimeout()
	{
		return this.timeout;
	}
	
	/**
     * Ustawia czas przechowywania elementu w cache
     * @param timeout - czas przechowywania elementu w cache
     */
	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
		check();
	}

	/**
     * Zwraca ID elementow przechowywanych w cache
     * @return zbior ID
     */
	public Set<Object> keySet()
	{
		return new TreeSet<Object>(cache.keySet());
	}
	
	/**
     * Sprawdza pamic podreczna.
     */
	private void check()
	{
		// 0 means "no candidate yet". An entry stamped at time 0 would never be picked as the
		// oldest.
		long minTime = 0;
		Object minKey = null;
		
		ArrayList<Object> list = new ArrayList<Object>();
		
		Iterator<Element> iterator = cache.values().iterator();
		while (iterator.hasNext())
		{
			Element element = iterator.next();
			// Strict < here, against <= in get, so an entry at its exact deadline survives check.
			if (timeout > 0 && element.time+timeout < System.currentTimeMillis())
			{
				list.add(element.key);
			}
			else
			{
				if (minTime > 0)
				{
					if (element.time < minTime)
					{
						minTime = element.time;
						minKey = element.key;
					} 
				}
				else
				{
					minTime = element.time;
					minKey = element.key;
				}
			}
		}
		
		for (int i = 0; i < list.size(); i++)
		{
			cache.remove(list.get(i));
		}
		
		// Only the single oldest live entry is evicted, even if the size is still over maxSize
		// afterwards.
		if (cache.size() > this.maxSize)
		{
			cache.remove(minKey);
		}
	}

	/**
     * Uproszczony element cache.
     */
	private class Element implements Serializable
	{
		private static final long serialVersionUID = -5943973600217735632L;
		public Object key = null;
		public Object value = null;
		public long time = 0;
		public Element(Object key, Object value, long time)
		{
			this.key = key;
			this.value = value;
			this.time = time;
		}
	}
}
