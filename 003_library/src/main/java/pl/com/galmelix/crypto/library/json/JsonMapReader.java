package pl.com.galmelix.crypto.library.json;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Hashtable;

import javax.json.Json;
import javax.json.stream.JsonParser;

import pl.com.galmelix.crypto.library.TaskProcessor;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;

public class JsonMapReader {

	// **************************Methods*****************************************
	public static Hashtable<String, String> parseJson(String jsonString) {
		String flag;
		JsonParser par;
		String lastKey;
		Hashtable<String, String> ht;
		
		ht = new Hashtable<String, String>();
		flag = JsonFlags.getFlag();
		par = null;
		lastKey = null;
		try {
			par = Json.createParserFactory(null).createParser(new StringReader(jsonString));
			while (par.hasNext()) {
				JsonParser.Event event = par.next();
				if (flag != null) {
					// with the flag set nothing is read and the parser is left open
					par = null;
					break;
				}
				switch (JsonEventMap.eventCodes[event.ordinal()]) {
				case 1:
					lastKey = par.getString();
					break;
				case 2:
					String value = par.getString();
					if (lastKey.contains(constants[0]))
						value = URLDecoder.decode(decodeValue(value), constants[1]);
					ht.put(lastKey, value);
					lastKey = null;
					break;
				case 3:
					ht.put(lastKey, Boolean.toString(true));
					lastKey = null;
					break;
				case 4:
					ht.put(lastKey, Boolean.toString(false));
					lastKey = null;
					break;
				case 5:
					ht.remove(lastKey);
					lastKey = null;
					break;
				}
			}
		} catch (UnsupportedEncodingException e) {
			ht = null;
			e.printStackTrace();
		} finally {
			if (par != null)
				par.close();
		}
		
		if (TaskProcessor.getActive() != null) {
			JsonFlags.setFlag("");
		}
		return ht;
	}

	private static String decodeValue(String encodedValue) {
		String decodedValue = null;
		try {
			decodedValue = new String(new PublicProvider().b64ToBin(encodedValue), Charset.forName(constants[2]));
		} catch (ProviderException e) {
			e.printStackTrace();
		}
		return decodedValue;
	}

	//**************************Variables***************************************
	private static final String[] constants;

	static {
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0003';
		int pos = -1;
		// every part after the first is preceded by its length
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			replace(chars);
			strings[count++] = (new String(chars)).intern();
			if ((pos += partLength) >= packedLength)
				break;
			partLength = packed.charAt(pos);
		}
		constants = strings;
	}

	private static void replace(char[] chars) {
		int i;
		int key;
		for (i = 0; i < chars.length; i++) {
			switch (i % 7) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 68;
				break;
			case 4:
				key = 77;
				break;
			case 5:
				key = 28;
				break;
			default:
				key = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ (110 ^ key));
		}
	}
}
