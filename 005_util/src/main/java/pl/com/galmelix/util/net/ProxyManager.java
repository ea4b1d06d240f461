/*
 * Keeps one process-wide table of proxy settings per protocol and mirrors it into the JVM's
 * standard networking system properties, such as http.proxyHost. Each setProxy, removeProxy or
 * removeAllProxy call rewrites those properties at once, under the singleton's lock. With the
 * table empty it sets java.net.useSystemProxies instead. Otherwise it installs a default
 * Authenticator that answers proxy login prompts from the same table.
 */
package pl.com.galmelix.util.net;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.StringUtil;

public class ProxyManager {
  /**
   * Created lazily inside the synchronized getInstance, so concurrent first calls share one
   * instance.
   */
  private static ProxyManager instance = null;

  /**
   * Holds private copies: setProxy stores a copy and getProxy returns one, so callers can change
   * the table only through the locked methods.
   */
  private TreeMap<ProxyProtocol, ProxyProperties> proxyMap = new TreeMap<ProxyProtocol, ProxyProperties>();

  private ProxyManager() {
  }

  public synchronized static ProxyManager getInstance() {
    if (instance == null) {
      instance = new ProxyManager();
    }
    return instance;
  }

  /**
   * A null proxy behaves like removeProxy.
   */
  public synchronized void setProxy(ProxyProtocol protocol, ProxyProperties proxy) {
    ParameterValidator.assertNotNull("protocol", protocol);

    if (proxy != null) {
      proxyMap.put(protocol, new ProxyProperties(proxy));
    }
    else {
      proxyMap.remove(protocol);
    }
    setProxyInTheSystem();
  }

  public synchronized void removeProxy(ProxyProtocol protocol) {
    ParameterValidator.assertNotNull("protocol", protocol);

    proxyMap.remove(protocol);
    setProxyInTheSystem();
  }

  public synchronized void removeAllProxy() {
    proxyMap.clear();
    setProxyInTheSystem();
  }

  public synchronized ProxyProperties getProxy(ProxyProtocol protocol) {
    ParameterValidator.assertNotNull("protocol", protocol);

    ProxyProperties result = proxyMap.get(protocol);
    if (result != null) {
      result = new ProxyProperties(result);
    }

    return result;
  }

  /**
   * Returns a snapshot, so later changes to the table do not show in it.
   */
  public synchronized Set<ProxyProtocol> getProtocolSet() {
    return new TreeSet<ProxyProtocol>(proxyMap.keySet());
  }

  /**
   * Public, so it can also be called directly to write the current table into the system
   * properties again.
   */
  public synchronized void setProxyInTheSystem() {
    // Clears the properties of every protocol missing from the map, not only the ones that were
    // set before; with no entry, that is every protocol.
    for (int i = 0; i < ProxyProtocol.values().length; i++) {
      ProxyProtocol protocol = ProxyProtocol.values()[i];
      if (proxyMap.containsKey(protocol))
        continue;
      // Property names come from the lower-cased enum name: HTTP gives http.proxyHost and HTTPS
      // gives https.proxyHost.
      String protocolText = protocol.name().toLowerCase();
      System.clearProperty(protocolText + ".proxyHost");
      System.clearProperty(protocolText + ".proxyPort");
      System.clearProperty(protocolText + ".proxyUser");
      System.clearProperty(protocolText + ".proxyPassword");
      System.clearProperty(protocolText + ".nonProxyHosts");
    }

    if (proxyMap.size() == 0) {
      // no explicit proxies: fall back to the operating system settings
      System.setProperty("java.net.useSystemProxies", "true");
    }
    else {
      // Cleared so the explicit per-protocol properties are used instead of the operating system
      // settings.
      System.clearProperty("java.net.useSystemProxies");

      Iterator<ProxyProtocol> iterator = proxyMap.keySet().iterator();
      while (iterator.hasNext()) {
        ProxyProtocol protocol = iterator.next();
        ProxyProperties proxy = proxyMap.get(protocol);

        String protocolText = protocol.name().toLowerCase();
        // setSystemProp clears a property whose value is empty, so an entry without a port leaves
        // no proxyPort property behind.
        setSystemProp(protocolText + ".proxyHost", proxy.getProxyHost());
        setSystemProp(protocolText + ".proxyPort", proxy.getProxyPort());
        setSystemProp(protocolText + ".proxyUser", proxy.getProxyUser());
        setSystemProp(protocolText + ".proxyPassword", proxy.getProxyPassword());
        setSystemProp(protocolText + ".nonProxyHosts", proxy.getNonProxyHosts());
      }
      // Replaces the JVM-wide default Authenticator on every non-empty rewrite; the empty-table
      // branch leaves the last one installed.
      Authenticator.setDefault(new ProxyAuthenticator());
    }
  }

  private static void setSystemProp(String propName, String propValue) {
    ParameterValidator.assertNotEmpty("propName", propName);

    if (StringUtil.isEmpty(propValue)) {
      System.clearProperty(propName);
    }
    else {
      System.setProperty(propName, propValue);
    }
  }

  /**
   * Inner class that reads the outer singleton's proxyMap when a prompt arrives, so later setProxy
   * calls apply without reinstalling it.
   */
  private class ProxyAuthenticator extends Authenticator {

    public ProxyAuthenticator() {
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
      // Prompts from target servers get null, so only proxy challenges are answered.
      if (this.getRequestorType() != Authenticator.RequestorType.PROXY) {
        return null;
      }

      ProxyProtocol protocol = null;
      if (this.getRequestingURL() != null) {
        String protocolText = this.getRequestingURL().getProtocol();
        // Only http and https map to a constant; for any other scheme, such as ftp, valueOf throws
        // IllegalArgumentException.
        protocol = ProxyProtocol.valueOf(protocolText.toUpperCase());
      }

      // Without a requesting URL, the HTTP entry is used.
      if (protocol == null) {
        protocol = ProxyProtocol.HTTP;
      }

      ProxyProperties proxy = proxyMap.get(protocol);
      if (proxy != null) {
        String password = proxy.getProxyPassword();
        // A null password is sent as an empty char array, so an entry with a user but no password
        // still yields credentials.
        return new PasswordAuthentication(proxy.getProxyUser(), password != null ? password.toCharArray() : "".toCharArray());
      }
      // With no entry for the protocol, it answers with an empty user name and an empty password
      // rather than null.
      return new PasswordAuthentication("", "".toCharArray());
    }
  }


  /**
   * Manual check that prints the proxies the operating system settings choose for a fixed http
   * URL.
   */
  public static void main(String[] args) {
    try {
      System.setProperty("java.net.useSystemProxies", "true");
      List<Proxy> pl = ProxySelector.getDefault().select(new URI("http://interia.pl/"));
      for (Proxy p : pl) {
        System.out.println(p);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
