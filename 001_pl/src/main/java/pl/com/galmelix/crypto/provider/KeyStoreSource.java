package pl.com.galmelix.crypto.provider;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.UUID;

/**
 * Source of a keystore contents (a file or a byte array):
 * identifies the source by a name then provides means to open stream from that source.
 */
public class KeyStoreSource {

  private String name;
  private File file = null;
  private byte[] bytes = null;

  public KeyStoreSource(File file) {
    this.file = file;
    try {
      this.name = strings[1] + file.getCanonicalPath();
    } catch (IOException e) {
      this.name = strings[5] + file.getAbsolutePath();
    }
  }

  public KeyStoreSource(byte[] bytes) {
    this.bytes = bytes;
    this.name = strings[4] + UUID.nameUUIDFromBytes(bytes).toString();
  }

  public String getName() {
    return this.name;
  }

  public File getFile() {
    return file;
  }

  public byte[] getBytes() {
    return bytes;
  }

  @Override
  public String toString() {
    if (file == null) {
      return strings[2];
    }
    return file.getAbsolutePath();
  }

  public InputStream openStream() throws FileNotFoundException {
    return file != null ? new FileInputStream(file) : new ByteArrayInputStream(bytes);
  }

  /**
   * Loads the keystore from this source.
   *
   * @param password - password to be used for authentication.
   * @return loaded KeyStore object.
   * @throws pl.com.galmelix.crypto.provider.ProviderException if error occured
   */
  public KeyStore loadKeyStore(char[] password) throws FileNotFoundException, ProviderException {
    boolean locked = KeyCertInfo.isNotInitialized();
    InputStream keyStoreStream = null;
    KeyStore keyStore;

    try {
      keyStoreStream = new BufferedInputStream(openStream());
      keyStore = KeyStore.getInstance(strings[3]);
      keyStore.load(keyStoreStream, password);

    } catch (FileNotFoundException fnfe) {
      throw fnfe;
    } catch (Exception e1) {
      try {
        // now try the other keystore type
        keyStoreStream = new BufferedInputStream(openStream());
        keyStore = KeyStore.getInstance(strings[0], strings[6]);
        keyStore.load(keyStoreStream, password);

      } catch (Exception e2) {
        // raise original error
        throw new ProviderException(e1.getMessage());
      }

    } finally {
      // in any case close stream
      if (keyStoreStream != null) {
        try {
          keyStoreStream.close();
        } catch (IOException e) {
          e.printStackTrace();
          // can't do anything about it anyway
        }
      }
    }

    return keyStore;
  }

  public static KeyStore loadKeyStore(File f, char[] password) throws FileNotFoundException, ProviderException {
    return new KeyStoreSource(f).loadKeyStore(password);
  }
  private final static String[] strings;

  // decodes the packed, XOR-masked string table
  static {
    String[] decoded = new String[7];
    int stringsCount = 0;
    String currentString = "";
    int stringSize = "".length();
    int currentChar = 6;
    int currentIndex = -1;
    int key = 52;
    boolean lastBlock = false;
    while (true) {
      currentIndex++;
      char[] charArray = currentString.substring(currentIndex, currentIndex + currentChar).toCharArray();
      int j = 0;
      do {
        charArray[j] = (char) (charArray[j] ^ (key ^ ((j % 7 == 0) ? 46 : (j % 7 == 1) ? 116 : (j % 7 == 2) ? 57 : (j % 7 == 3) ? 43 : (j % 7 == 4) ? 46 : (j % 7 == 5) ? 80 : 87)));
        j++;
      } while (j < charArray.length);
      decoded[stringsCount++] = (new String(charArray)).intern();
      currentIndex += currentChar;
      if (currentIndex < stringSize) {
        currentChar = currentString.charAt(currentIndex);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // switch to the second packed block
      currentString = "";
      stringSize = "".length();
      currentChar = 9;
      currentIndex = -1;
      key = 76;
      lastBlock = true;
    }
    strings = decoded;
  }
}
