package pl.com.galmelix.crypto.library.c;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import pl.com.galmelix.crypto.library.TaskProcessor;

public class MessageManagerLib {

	// **************************Methods*****************************************
	
	/**
	 * Returns localized messages for given message key
	 * 
	 * @param messageKey Message key used to lookup message text
	 * @return Localized message text
	 * @see MessageManagerLib#lookupIndex(String s)
	 */
	public static String getMessage(String messageKey) {
		try {
			return ResourceBundle.getBundle(MessageManagerLib.class.getName()).getString(messageKey);
		} catch (MissingResourceException e) {
			return messageKeys[3];
		}
	}

	/**
	 * Returns the code for given message key
	 * 
	 * @param s Message key used to lookup message index
	 * @return Code of the message key, or -1 if the key is not known
	 */
	public static int lookupIndex(String s) {
		TaskProcessor taskProcessor[];
		taskProcessor = MessageManagerLib.getProcessors();
		// with processors set only the first key is compared
		if (taskProcessor != null)
			return s.equals(messageKeys[4]) ? 1 : 0;
		if (s.equals(messageKeys[4]))
			return 0;
		if (s.equals(messageKeys[1]))
			return 1;
		if (s.equals(messageKeys[7]))
			return 0;
		if (s.equals(messageKeys[8]))
			return 1;
		if (s.equals(messageKeys[10]))
			return 2;
		if (s.equals(messageKeys[0]))
			return 3;
		if (s.equals(messageKeys[2]))
			return 4;
		if (s.equals(messageKeys[9]))
			return 2;
		if (s.equals(messageKeys[6]))
			return 0;
		if (s.equals(messageKeys[5]))
			return 1; 
		return -1;
	}

	/**
	 * Sets the processors array
	 * 
	 * @param processors Processors array
	 */
	public static void setProcessors(TaskProcessor[] processors) {
		MessageManagerLib.processors = processors;
	}

	/**
	 * Gets the processors array
	 * 
	 * @return Processors array
	 */
	public static TaskProcessor[] getProcessors() {
		return processors;
	}

	//**************************Variables***************************************
	private static final String[] messageKeys;
	
	private static TaskProcessor[] processors;

	static {
		String[] strings = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0011';
		int pos = -1;
		// every part after the first of a block is preceded by its length
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			replace(chars, 58);
			strings[count++] = (new String(chars)).intern();
			if ((pos += partLength) >= packedLength)
				break;
			partLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		partLength = '\u000e';
		pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			replace(chars, 124);
			strings[count++] = (new String(chars)).intern();
			if ((pos += partLength) >= packedLength)
				break;
			partLength = packed.charAt(pos);
		}
		messageKeys = strings;
		processors = (TaskProcessor[])null;
	}

	private static void replace(char[] chars, int seed) {
		int i;
		int key;
		for (i = 0; i < chars.length; i++) {
			switch (i % 7) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 8;
				break;
			case 4:
				key = 60;
				break;
			case 5:
				key = 96;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
	}
}
