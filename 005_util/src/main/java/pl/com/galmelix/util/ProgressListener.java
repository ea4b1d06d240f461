package pl.com.galmelix.util;

import java.net.URL;

/**
 * Interfejs sluzacy do obserwowania postepu pobierania.
 */
public interface ProgressListener 
{
	/**
	 * Funkcja wywoływana w trakcie wykonania transakcji
	 * @param url - url pliku.
	 * @param bytesTransferred - liczba pobranych bajtow.
	 */
	public void progress(URL url, long bytesTransferred);
	
	/**
	 * Funkcja wywoływana po zakoczeniu transakcji
	 * @param url - url pliku.
	 */
	public void finish(URL url);
}
