/*
 * Serializable, mutable holder of one String reference, which may be null, through its public
 * field.
 */
package pl.com.galmelix.util.lang;

import java.io.Serializable;

public class StringObject implements Serializable {
  private static final long serialVersionUID = 7350374627284777904L;

  public String value = null;

  public StringObject(String value) {
    this.value = value;
  }
}
