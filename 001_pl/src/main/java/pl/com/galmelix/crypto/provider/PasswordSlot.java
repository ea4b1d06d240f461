package pl.com.galmelix.crypto.provider;

import java.util.Date;

import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;

/**
 * Holds a key/certificate entry together with its password, token description
 * and usage data.
 * The password is stored not as text but as an integer array,
 * XOR-encoded with the key of the owning container.
 */
public class PasswordSlot {

  final PasswordContainer container;
  private KeyCertInfo keyCertInfo;
  private TokenDescription tokenDescription;
  private int[] scrambledPassword;
  private int useCount;
  private Date lastAccess;

  public PasswordSlot(PasswordContainer container) {
    this.container = container;
    this.keyCertInfo = null;
    this.tokenDescription = null;
    this.scrambledPassword = null;
    this.useCount = 0;
    this.lastAccess = null;
  }

  public synchronized int getUseCount() {
    return useCount;
  }

  public synchronized void setUseCount(int i) {
    useCount = i;
  }

  public synchronized void release() {
    --useCount;
  }

  public synchronized KeyCertInfo getKeyCertInfo(){
    return keyCertInfo;
  }

  public synchronized void setKeyCertInfo(KeyCertInfo keyCertInfo){
    this.keyCertInfo = keyCertInfo;
  }

  /**
   * Returns unscrambled password.
   */
  public synchronized char[] getPassword(){
    return unscramble(scrambledPassword, PasswordContainer.getScrambleKey(container));
  }

  /**
   * Stores a password scrambled.
   * Password given as null wipes password off.
   */
  public synchronized void setPassword(char[] password) {
    if (KeyCertInfo.isNotInitialized())
      return;
    if (password == null){
      // to wipe the password
      if (this.scrambledPassword != null){
        // first, wipe each element of the password
        for (int i = 0; i < this.scrambledPassword.length; i++){
          this.scrambledPassword[i] = (int)Character.MAX_VALUE;
        }
        // and now let it be
        this.scrambledPassword = null;
      }
    } else {
      this.scrambledPassword = scramble(password, PasswordContainer.getScrambleKey(container));
    }
  }

  public synchronized Date getLastAccess(){
    return lastAccess;
  }

  public synchronized void setLastAccess(Date date){
    this.lastAccess = date;
  }

  /**
   * Scrambles a password and returns it encoded as integer array
   */
  private int[] scramble(char[] password, char[] key){
    boolean enabled = KeyCertInfo.isInitialized();
    int retVal[] = new int[password.length];
    int keyIndex = 0;
    for (int i = 0; i < password.length; i++){
      if (!enabled)
        break;
      retVal[i] = (int)password[i] ^ (int)key[keyIndex];
      keyIndex++;
      if (keyIndex >= key.length)
        keyIndex = 0;
    }
    return retVal;
  }

  /**
   * Unscrambles a password - reverses previous scramble process
   */
  private char[] unscramble(int[] scrambledPassword, char[] key){
    char[] retVal = new char[scrambledPassword.length];
    boolean enabled = KeyCertInfo.isInitialized();
    int keyIndex = 0;
    for (int i = 0; i < scrambledPassword.length; i++){
      if (!enabled)
        break;
      retVal[i] = (char)(scrambledPassword[i] ^ (int)key[keyIndex]);
      keyIndex++;
      if (keyIndex >= key.length)
        keyIndex = 0;
    }
    return retVal;
  }

  public synchronized void setTokenDescription(TokenDescription token){
    tokenDescription = token;
  }

  public synchronized TokenDescription getTokenDescription(){
    return tokenDescription;
  }
}
