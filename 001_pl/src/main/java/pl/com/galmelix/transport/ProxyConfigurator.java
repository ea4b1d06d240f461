package pl.com.galmelix.transport;

import java.net.Authenticator;
import java.net.URL;

public class ProxyConfigurator {

    private static final String[] propertyNames;

    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int offset = -1;
        // each chunk is prefixed by the length of the next one
        while (true) {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray(), 83);
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u000f';
        offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray(), 69);
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        propertyNames = decoded;
    }

    private static String decode(char[] chars, int seed) {
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 11;
                    break;
                case 4:
                    key = 41;
                    break;
                case 5:
                    key = 94;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static synchronized void configureProxy(URL httpProxy, URL httpsProxy, String nonProxyHosts)
            throws IllegalArgumentException {

        if (httpProxy == null && httpsProxy == null) {
            throw new IllegalArgumentException(propertyNames[6]);
        }

        Authenticator.setDefault(null);
        System.clearProperty(propertyNames[3]);
        setPropertyOrClear(propertyNames[5], nonProxyHosts);

        if (httpProxy != null) {
            setPropertyOrClear(propertyNames[1], httpProxy.getHost());
            int port = httpProxy.getPort() >= 0 ? httpProxy.getPort() : httpProxy.getDefaultPort();
            setPropertyOrClear(propertyNames[2], String.valueOf(port));
            String userInfo = httpProxy.getUserInfo() != null ? httpProxy.getUserInfo() : "";
            // first part is stored as the user name, the remainder as the password
            String[] credentials = userInfo.split("", 2);
            setPropertyOrClear(propertyNames[0], credentials[0]);
            setPropertyOrClear(propertyNames[7], credentials.length > 1 ? credentials[1] : null);
        }

        if (httpsProxy != null) {
            setPropertyOrClear(propertyNames[9], httpsProxy.getHost());
            int port = httpsProxy.getPort() >= 0 ? httpsProxy.getPort() : httpsProxy.getDefaultPort();
            setPropertyOrClear(propertyNames[8], String.valueOf(port));
            String userInfo = httpsProxy.getUserInfo() != null ? httpsProxy.getUserInfo() : "";
            String[] credentials = userInfo.split("", 2);
            setPropertyOrClear(propertyNames[10], credentials[0]);
            setPropertyOrClear(propertyNames[4], credentials.length > 1 ? credentials[1] : null);
        }

        Authenticator.setDefault(new ProxyAuthenticator());
    }


    private static void setPropertyOrClear(String key, String value)
            throws IllegalArgumentException {
        if (value == null || value.trim().length() == 0) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }


}
