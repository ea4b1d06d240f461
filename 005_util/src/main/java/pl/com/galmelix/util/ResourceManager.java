package pl.com.galmelix.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Klasa obslugi plikow zasobow:
 * - ikon (cache'owanie),<br>
 * - tlumaczenia.
 */
public class ResourceManager
{
	private String relativeResourcePath = null;
	private ResourceBundle resourceBundle = null;
	private SimpleCache iconCache = null;
	
	/**
	 * Konstruktor.
	 * @param baseName - podstawowa nazwa pliku np. pl.com.galmelix.boot.lang.BootMessage.properties.
	 * @param relativeResourcePath - katalog, w ktrym znajduja sie ikony.
	 * @param iconCacheSize - pamiec podreczan dla ikon.
	 * @param iconCacheTimeOut - czas przechowywania ikon w cache.
	 */
	public ResourceManager(String baseName, String relativeResourcePath, int iconCacheSize, long iconCacheTimeOut)
	{
		// A null locale falls back to the default locale.
		this(baseName, relativeResourcePath, iconCacheSize, iconCacheTimeOut, null);
	}

	/**
	 * Konstruktor.
	 * @param baseName - podstawowa nazwa pliku np. pl.com.galmelix.boot.lang.BootMessage.properties.
	 * @param relativeResourcePath - katalog, w ktrym znajduja sie ikony.
	 * @param iconCacheSize - pamiec podreczan dla ikon.
	 * @param iconCacheTimeOut - czas przechowywania ikon w cache.
	 * @param locale - locale.
	 */
	public ResourceManager(String baseName, String relativeResourcePath, int iconCacheSize, long iconCacheTimeOut, Locale locale)
	{
		if (locale != null)
		{
			this.resourceBundle = ResourceBundle.getBundle(baseName, locale);
		}
		else
		{
			this.resourceBundle = ResourceBundle.getBundle(baseName); 
		}
		this.relativeResourcePath = relativeResourcePath;
		iconCache = new SimpleCache(iconCacheSize, iconCacheTimeOut);
	}
	
	/**
	 * Zwraca nazwe klasy.
	 * @param clazz - klasa.
	 * @return nazwa klasy.
	 */
	private String getClassName(Class<?> clazz)
	{
		String className = clazz.getName();
		// Keeps the simple name only. A nested class keeps its "$" form, such as "Outer$Inner".
		className = className.substring(className.lastIndexOf(".") + 1);
		return className;
	}
	
	/**
	 * Zwraca tlumaczenie.
	 * @param key - identyfikator tekstu.
	 * @return tlumaczony komunikat.
	 */
	public String getString(String key)
	{
		return getString(null, key);
	}
	
	/**
	 * Zwraca tlumaczenie.
	 * @param clazz - klasa, ktora posiada tlumaczony komunikat.
	 * @param key - identyfikator tekstu.
	 * @return tlumaczony komunikat.
	 */
	public String getString(Class<?> clazz, String key)
	{
		if (clazz != null)
		{
			// Keys are looked up as "SimpleName.key". A missing key throws
			// MissingResourceException.
			return this.resourceBundle.getString(getClassName(clazz) + "." + key);
		}
		else
		{
			// Keys that belong to no class get a leading dot, such as ".title".
			return this.resourceBundle.getString("." + key);
		}
	}
	
	/**
	 * Zwraca ikone.
	 * @param path - sciezka do ikony.
	 * @return ikona.
	 */
	public ImageIcon getImage(String path)
	{
		// The cast depends on this cache only ever holding ImageIcon values.
		ImageIcon imageIcon = (ImageIcon) iconCache.get(path);
		
		if (imageIcon == null)
		{
			// path is resolved by the class loader, so it has no leading slash.
			URL url = ResourceManager.class.getClassLoader().getResource(path);
			
			if (url != null)
			{
				Image image = Toolkit.getDefaultToolkit().createImage(url);
				
				if (image != null)
				{
					imageIcon = new ImageIcon(image);
					// Icons that are not found are not cached, so each later call searches again
					// and returns null.
					iconCache.put(path, imageIcon);
				}
			}
		}
		return imageIcon;
	}
	
	/**
	 * Zwraca ikone.
	 * @param path - sciezka wzgledem katalogu resources.
	 * @return ikona.
	 */
	public ImageIcon getImageByRelativePath(String path)
	{
		// relativeResourcePath is joined as plain text, so it must end with a separator.
		return getImage(this.relativeResourcePath + path);
	}
	
	/**
	 * Wczytuje zasob.
	 * @param clazz - klasa, wzgledem ktorej ladowany jest zasob.
	 * @param resource - sciezka do zasobu
	 * @return zawartosc zasobu
	 * @throws IOException
	 */
	public static byte[] loadResource(Class<?> clazz, String resource) throws IOException
	{
		byte[] result = null;
		
		InputStream is = null;
		
		try
		{
			is = clazz.getResourceAsStream(resource);
			// If the resource is missing, is is null, and that null is passed to
			// FileUtil.loadFile.
			result = FileUtil.loadFile(is);
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Kopiuje zasob to pliku.
	 * @param clazz - klasa, wzgledem ktorej ladowany jest zasob.
	 * @param resource - sciezka do zasobu
	 * @param file - plik docelowy.
	 * @throws IOException
	 */
	public static void copyResource(Class<?> clazz, String resource, File file) throws IOException
	{
		InputStream is = null;
		FileOutputStream os = null;
		
		try
		{
			is = clazz.getResourceAsStream(resource);
			// The target file is created or truncated even if the resource is missing.
			os = new FileOutputStream(file);
			FileUtil.copy(is, os);
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
			if (os != null)
			{
				// Output is flushed before it is closed. If is.close() throws first, os is never
				// closed.
				os.flush();
				os.close();
			}
		}
	}
}
