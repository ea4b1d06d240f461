/*
 * Keeps a static enabled flag, read by the parse methods of Decryptor, Encryptor and Signer, plus
 * a settable Handler per instance.
 */
package pl.com.galmelix.xml.element3;

import pl.com.galmelix.xml.XmlNodeHolder;

public abstract class CodecConfig extends XmlNodeHolder
{
  protected Handler handler = null;
  public Handler getHandler() {
    return handler;
  }
  public void setHandler(Handler handler) {
    this.handler = handler;
  }
  public static void setEnabled(boolean b) {
    CodecConfig.enabled = b;
  }
  public static boolean isEnabled() {
    return enabled;
  }
  public static boolean isDisabled() {
    if (isEnabled()) return false;
    else return true;
  }
  private static boolean enabled;
  static {
    // The flag starts false, so loading the class always switches it on.
    if (isDisabled()) setEnabled(true);
  }
}
