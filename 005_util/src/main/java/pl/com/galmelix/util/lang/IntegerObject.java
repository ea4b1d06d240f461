/*
 * Serializable, mutable holder of one int, read and written through the public value field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class IntegerObject implements Serializable {
  private static final long serialVersionUID = 9100291634427657247L;

  public int value = 0;

  public IntegerObject(int value) {
    this.value = value;
  }
}
