/*
 * Serializable, mutable holder of one byte, read and written through its public field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class ByteObject implements Serializable {
  private static final long serialVersionUID = 3476691099601100054L;

  public byte value = 0;

  public ByteObject(byte value) {
    this.value = value;
  }
}
