/*
 * Serializable, mutable holder of one boolean, read and written through the public value field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class BooleanObject implements Serializable {
  private static final long serialVersionUID = -359458609603313585L;

  public boolean value = false;

  public BooleanObject(boolean value) {
    this.value = value;
  }
}
