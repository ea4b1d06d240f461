/*
 * Serializable, mutable holder of one short, read and written through the public value field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class ShortObject implements Serializable {
  private static final long serialVersionUID = 4787026455035407055L;

  public short value = 0;

  public ShortObject(short value) {
    this.value = value;
  }
}
