/*
 * Holds a static int array that other classes read as shared state, which is null after class
 * init. It also formats a duration with a pattern built once at class init, and formats dates by
 * handing them to DateFormatter.
 */
package pl.com.galmelix.store;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import pl.com.galmelix.crypto.common.utils.DateFormatter;

public class TimeFormatter {
	private static int[] state;
	private static final String pattern;

	// Decodes the encoded format pattern
	static {
		// Sets the shared state to null before the pattern is built.
		setState(null);
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int key = 99;
		boolean checkEnd = charCount > 1;
		while (true) {
			if (!checkEnd) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 81;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 32;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 24;
						break;
				}
				// Each character is XORed with the key XORed with a mask chosen by its index
				// modulo 7, so the masks repeat every seven characters.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				checkEnd = true;
				continue;
			}
			if (charCount <= index) {
				break;
			}
			checkEnd = false;
		}
		pattern = new String(chars).intern();
	}

	public static String formatElapsed(Instant start) {
		long millis = Duration.between(start, Instant.now()).toMillis();
		// Passes the elapsed time as float seconds: 1500 ms becomes 1.5.
		return String.format(pattern, (float) millis / 1000.0F);
	}

	public static String format(Date date) {
		return DateFormatter.format(date);
	}

	public static void setState(int[] value) {
		state = value;
	}

	public static int[] getState() {
		return state;
	}
}
