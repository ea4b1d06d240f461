/*
 * Serializable, mutable holder of one long, read and written through the public value field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class LongObject implements Serializable {
  private static final long serialVersionUID = -5123136157961671736L;

  public long value = 0;

  public LongObject(long value) {
    this.value = value;
  }
}
