/*
 * Turns java.util.logging records into single text lines whose values are URL-encoded. The
 * constructor captures the local host address and folds the supplied key/value map into a prefix
 * once, and format then joins that prefix, the host address, the record's first parameter, the
 * message and a formatted timestamp. This class and ParamsLogFormatter both read the static holder
 * array set through setConfig, which the static initializer resets to null. While that array is
 * non-null, format returns only the trimmed prefix instead of a full line.
 */
package pl.com.galmelix.logging;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import pl.com.galmelix.log.config.LogConfig;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * Formatuje rekordy logu, kodując wartości w formacie URL.
 */
public class EncodedLogFormatter extends SimpleFormatter {

	private LogConfig logConfig;
	String prefix = "";
	String hostAddress = null;

	public EncodedLogFormatter(LogConfig logCfg, Map<String, String> retrievedData) {
		XmlNodeHolder[] nodeHolders = getConfig();
		logConfig = logCfg;
		try {
			// Lookup failures are swallowed, leaving hostAddress null, and format then leaves out
			// the host field.
			hostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception ex) {
		}
		if (retrievedData != null) {
			StringBuffer b = new StringBuffer();
			for (Iterator<String> keys = retrievedData.keySet().iterator(); keys
					.hasNext();) {
				String key = keys.next();
				String val = retrievedData.get(key);
				try {

					// Keys are written as they are and only values go through encode.
					b.append(key).append("").append(encode(val));
					if (nodeHolders == null) {
						if (keys.hasNext()) {
							b.append("");
						}
					}
				} catch (Exception ex) {
				}
				// With a holder array configured, only the first map entry reaches the prefix, and
				// the map's iteration order decides which one that is.
				if (nodeHolders != null) {
					break;
				}
			}
			prefix = b.toString();
		}

	}

	@Override
	public String format(LogRecord logRecord) {
		String msg = logRecord.getMessage();
		XmlNodeHolder[] nodeHolders = getConfig();
		// Everything up to and including the first occurrence of logConfig's string form is cut
		// off. For example, message "abcXYZdef" with "XYZ" gives pos 3 and keeps "def".
		int pos = logRecord.getMessage().indexOf(logConfig.toString());
		if (pos >= 0) {
			msg = msg.substring(pos + logConfig.toString().length());
		}
		StringBuilder ret = new StringBuilder();
		// hostAdr doubles as the return value: it is the trimmed prefix when a holder array is
		// set, and otherwise it is replaced by the host address and finally by the built line.
		String hostAdr = prefix.trim();
		if (nodeHolders == null) {
			if (hostAdr.length() > 0) {
				ret.append(prefix).append("");
			}
			hostAdr = hostAddress;
		}
		if (nodeHolders == null) {
			if (hostAdr != null) {
				ret.append(strings[7]).append("").append(encode(hostAddress))
						.append("");
			}
			// The record must carry at least one parameter, and the first one must be a String for
			// this cast.
			ret.append(strings[4]).append("")
					.append(encode((String) logRecord.getParameters()[0]));
			ret.append("").append(strings[5]).append("")
					.append(encode(msg));
			ret.append("").append(strings[1]).append("")
					.append(encode((String.format(strings[3], formatDate(logRecord
							.getMillis())))));
			hostAdr = ret.toString();
		}
		return hostAdr;
	}

	private String formatDate(long date) {
		// A new SimpleDateFormat per call keeps formatting free of shared mutable state between
		// threads.
		final SimpleDateFormat format = new SimpleDateFormat(strings[2]);
		return format.format(new Date(date));
	}

	private String encode(String msg) {
		try {
			// strings[0] is passed as the charset name. Any exception, including one from a null
			// message, yields the fixed strings[6] instead of propagating.
			return URLEncoder.encode(msg, strings[0]);
		} catch (Exception ex) {
			return strings[6];
		}
	}


	/**
	 * Shared with ParamsLogFormatter. Both classes read it on every construction and every format
	 * call, so setConfig also changes how existing instances behave.
	 */
	private static XmlNodeHolder[] config;

	public static void setConfig(XmlNodeHolder[] nodeHolders) {
		config = nodeHolders;
	}

	public static XmlNodeHolder[] getConfig() {
		return config;
	}

	private static final String[] strings;
	// Dekodowanie tablicy napisów: dwa bloki fragmentów, każdy fragment poprzedzony długością.
	static {
		String[] decoded = new String[8];
		int stringNo = 0;
		String encodedString = "";
		int encodedLength = encodedString.length();
		// The shared holder array is cleared while the class loads, so it stays null until
		// setConfig is called.
		setConfig((XmlNodeHolder[]) null);
		int chunkLength = 5;
		int pos = -1;
		int key = 34;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = encodedString.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 71;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[stringNo++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				// The char after each chunk gives the next chunk's length. When the first block is
				// used up, the second block is read from its start with its own key and starting
				// length.
				chunkLength = encodedString.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encodedString = "";
			encodedLength = encodedString.length();
			chunkLength = 3;
			pos = -1;
			key = 98;
			lastPart = true;
		}
		strings = decoded;
	}
}
