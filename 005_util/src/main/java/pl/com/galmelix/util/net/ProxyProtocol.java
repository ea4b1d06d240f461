/*
 * The protocols ProxyManager can configure; each lower-cased name is the system-property prefix.
 */
package pl.com.galmelix.util.net;

public enum ProxyProtocol {
  HTTP, HTTPS
}
