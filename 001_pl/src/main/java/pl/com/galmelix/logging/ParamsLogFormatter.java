/*
 * Formats log records as plain, unencoded lines built from the same fields that
 * EncodedLogFormatter uses. The constructor stores the local host address and joins the supplied
 * map into a params string. format then appends the host address, the record's first parameter,
 * the message with the logConfig marker stripped and a formatted timestamp, ending with a newline.
 * The holder array comes from EncodedLogFormatter's static config: while it is set, the
 * constructor keeps only the first map entry and format returns just the host address.
 */
package pl.com.galmelix.logging;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import pl.com.galmelix.log.config.LogConfig;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * Formatuje rekordy logu jako listę parametrów.
 */
public class ParamsLogFormatter extends SimpleFormatter {

	private LogConfig logConfig;
	String params = "";
	String hostAddress = null;

	public ParamsLogFormatter(LogConfig logCfg, Map<String, String> retrievedData) {
		// The config is read once here, so later setConfig calls leave an already built params
		// string unchanged.
		XmlNodeHolder[] nodeHolders = EncodedLogFormatter.getConfig();
		logConfig = logCfg;
		try {
			hostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception ex) {
		}
		if (retrievedData != null) {
			StringBuffer b = new StringBuffer();
			for (Iterator<String> keys = retrievedData.keySet().iterator(); keys
					.hasNext();) {
				String key = keys.next();
				String val = retrievedData.get(key);
				// Values are appended without encoding, so a null value shows up as the text null.
				b.append(key).append("").append(val);
				// The break comes before the separator step, so with a holder array params holds
				// exactly one entry.
				if (nodeHolders != null) {
					break;
				}
				if (keys.hasNext()) {
					b.append("");
				}
			}
			params = b.toString();
		}

	}

	@Override
	public String format(LogRecord logRecord) {
		XmlNodeHolder[] nodeHolders = EncodedLogFormatter.getConfig();
		String msg = logRecord.getMessage();
		int pos = logRecord.getMessage().indexOf(logConfig.toString());
		if (pos >= 0) {
			msg = msg.substring(pos + logConfig.toString().length());
		}
		StringBuilder ret = new StringBuilder();
		// params leads the line, and it stays empty when the map was null. When a holder array is
		// set, this builder is discarded.
		ret.append(params).append("");
		String hostAdr = hostAddress;
		if (nodeHolders == null) {
			if (hostAdr != null) {
				ret.append(strings[4]).append("").append(hostAddress)
						.append("");
			}
			// The first parameter is appended as an Object, so any type prints through its
			// toString, but the record needs at least one parameter.
			ret.append(strings[3]).append("")
					.append(logRecord.getParameters()[0]).append("")
					.append(strings[0]).append("").append(msg)
					.append("").append(strings[2]).append("")
					.append(String.format(strings[1], formatDate(logRecord.getMillis())))
					.append("\n");
			hostAdr = ret.toString();
		}
		return hostAdr;
	}

	private String formatDate(long date) {
		// strings[5] is the date pattern. A fresh formatter per call avoids sharing a
		// SimpleDateFormat between threads.
		final SimpleDateFormat format = new SimpleDateFormat(strings[5]);
		return format.format(new Date(date));
	}

	private static final String[] strings;
	// Dekodowanie tablicy napisów: dwa bloki fragmentów, każdy fragment poprzedzony długością.
	static {
		String[] decoded = new String[6];
		int stringNo = 0;
		String encodedString = "";
		int encodedLength = encodedString.length();
		int chunkLength = 8;
		int pos = -1;
		int key = 37;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = encodedString.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 75;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[stringNo++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encodedString.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encodedString = "";
			encodedLength = encodedString.length();
			chunkLength = 2;
			pos = -1;
			key = 75;
			lastPart = true;
		}
		strings = decoded;
	}
}
