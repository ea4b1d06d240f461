/*
 * Finds resources through the class loader and looks up localized strings in resource bundles,
 * falling back to a fixed locale when a value comes back empty. A static block rebuilds seven path
 * and bundle-name strings that the methods use as prefixes and names; it must run before
 * fallbackLocale is built from one of them. Byte and icon loaders return null instead of throwing
 * when a resource is absent or unreadable.
 */
package pl.com.galmelix.help;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import pl.com.galmelix.util.FileUtil;
import pl.com.galmelix.util.StringUtil;

public class Resources {
  private static final String[] strings;
  private static final Locale fallbackLocale;

  static {
    // strings are kept XOR-encoded in two data blocks of length-prefixed chunks
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u001a';
    int position = -1;
    // The seed is XORed with a mask chosen by index % 7 to give each character's key; the second
    // block uses a different seed.
    int seed = 88;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 117;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 21;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 57;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
      } else if (!lastBlock) {
        data = "";
        dataLength = "".length();
        chunkLength = '#';
        position = -1;
        seed = 110;
        lastBlock = true;
      } else {
        break;
      }
    }
    strings = decoded;
    // Used as the fallback locale in both branches of getLocalizedClassString.
    fallbackLocale = new Locale(strings[3]);
  }

  private Resources() {
  }

  public static URL findLocalizedResource(String name) {
    Locale locale = Locale.getDefault();
    String lang = locale.getLanguage().toLowerCase();
    // The path is strings[6], then the lower-cased default language, then name; with a Polish
    // default locale, "pl" goes in the middle.
    return Resources.class.getClassLoader().getResource(strings[6] + lang + "" + name);
  }

  public static byte[] loadResource(String path) {
    return readResourceBytes(strings[1] + path);
  }

  public static byte[] readResourceBytes(String resourcePath) {
    // Stays null when the resource is missing or reading fails, because every exception is
    // swallowed.
    byte[] result = null;
    InputStream stream = null;
    try {
      stream = Resources.class.getClassLoader().getResourceAsStream(resourcePath);
      result = FileUtil.loadFile(stream);
    } catch (Exception ex) {
    } finally {
      try {
        if (stream != null) {
          stream.close();
        }
      } catch (IOException ex) {
      }
    }
    return result;
  }

  private static String classSimpleName(Class c) {
    String className = c.getName();
    return className.substring(className.lastIndexOf("") + 1);
  }

  public static String getString(String key) {
    return getClassString(null, key);
  }

  public static String getClassString(Class c, String key) {
    return getLocalizedClassString(c, key, null);
  }

  public static String getLocalizedString(String key, Locale locale) {
    return getLocalizedClassString(null, key, locale);
  }

  public static String getLocalizedClassString(Class c, String key, Locale locale) {
    // With a class given, the key gets that class's name from classSimpleName put in front of it,
    // so classes can share key names without clashing.
    if (c != null) {
      Object result = classSimpleName(c) + "";
      key = result + key;
    }
    key = "" + key;
    ResourceBundle rb = null;
    String resultString = null;
    // Without a locale the default-locale bundle is used; the fallback is skipped when the default
    // language already equals the fallback locale's language.
    if (locale == null) {
      rb = ResourceBundle.getBundle(strings[4]);
      // ResourceBundle.getString throws MissingResourceException for an absent key, so the
      // fallback covers only values that StringUtil.isEmpty rejects, not missing keys.
      resultString = rb.getString(key);
      if (StringUtil.isEmpty(resultString)) {
        if (!(strings[3]).equals(Locale.getDefault().getLanguage())) {
          rb = ResourceBundle.getBundle(strings[4], fallbackLocale);
          resultString = rb.getString(key);
        }
      }
    } else {
      // An explicit locale reads bundle strings[5], but the fallback reads bundle strings[4], and
      // it is skipped when the locale's language equals strings[2].
      rb = ResourceBundle.getBundle(strings[5], locale);
      resultString = rb.getString(key);
      if (StringUtil.isEmpty(resultString)) {
        if (!(strings[2]).equals(locale.getLanguage())) {
          rb = ResourceBundle.getBundle(strings[4], fallbackLocale);
          resultString = rb.getString(key);
        }
      }
    }
    return resultString;
  }

  public static ImageIcon getIcon(String iconName) {
    return loadIcon(strings[0] + iconName);
  }

  public static ImageIcon loadIcon(String resourceName) {
    Image iconImage = null;
    ImageIcon result = null;
    URL url = Resources.class.getClassLoader().getResource(resourceName);
    // Returns null when the resource cannot be found, so callers must handle a missing icon.
    if (url != null) {
      iconImage = Toolkit.getDefaultToolkit().createImage(url);
      if (iconImage != null) {
        result = new ImageIcon(iconImage);
      }
    }
    return result;
  }
}
