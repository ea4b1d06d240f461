/*
 * Holds one proxy's host, port, bypass list and credentials, all as strings. Every setter and
 * getter passes through getValue, so any value StringUtil.isEmpty accepts is stored and returned
 * as null. ProxyManager copies instances in and out of its table and turns each field into a
 * system property.
 */
package pl.com.galmelix.util.net;

import pl.com.galmelix.util.StringUtil;

public class ProxyProperties {
  private String proxyHost = null;
  private String proxyPort = null;
  private String nonProxyHosts = null;
  private String proxyUser = null;
  private String proxyPassword = null;

  public ProxyProperties() {
  }

  /**
   * Field-by-field copy; a null source gives an instance with every field null.
   */
  public ProxyProperties(ProxyProperties prop) {
    if (prop != null) {
      proxyHost = prop.proxyHost;
      proxyPort = prop.proxyPort;
      nonProxyHosts = prop.nonProxyHosts;
      proxyUser = prop.proxyUser;
      proxyPassword = prop.proxyPassword;
    }
  }

  public String getProxyHost() {
    return getValue(proxyHost);
  }

  public String getProxyPort() {
    return getValue(proxyPort);
  }

  public String getNonProxyHosts() {
    return getValue(nonProxyHosts);
  }

  public String getProxyUser() {
    return getValue(proxyUser);
  }

  public String getProxyPassword() {
    return getValue(proxyPassword);
  }

  public void setNonProxyHosts(String nonProxyHosts) {
    this.nonProxyHosts = getValue(nonProxyHosts);
  }

  public void setProxyHost(String proxyHost) {
    this.proxyHost = getValue(proxyHost);
  }

  public void setProxyPort(String proxyPort) {
    this.proxyPort = getValue(proxyPort);
  }

  public void setProxyUser(String proxyUser) {
    this.proxyUser = getValue(proxyUser);
  }

  public void setProxyPassword(String proxyPassword) {
    this.proxyPassword = getValue(proxyPassword);
  }

  /**
   * Protected, so a subclass override changes the normalisation of all five fields at once.
   */
  protected String getValue(String value) {
    if (StringUtil.isEmpty(value)) {
      return null;
    }
    return value;
  }
}
