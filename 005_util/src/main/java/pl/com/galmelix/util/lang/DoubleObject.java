/*
 * Serializable, mutable holder of one double, read and written through the public value field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class DoubleObject implements Serializable {
  private static final long serialVersionUID = 7952318644667175964L;

  public double value = 0.0;

  public DoubleObject(double value) {
    this.value = value;
  }
}
