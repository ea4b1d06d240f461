/*
 * Serializable, mutable holder of one float, read and written through the public value field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class FloatObject implements Serializable {
  private static final long serialVersionUID = -5310876176789747495L;

  public float value = 0.0f;

  public FloatObject(float value) {
    this.value = value;
  }
}
