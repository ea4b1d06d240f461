package pl.com.galmelix.crypto.common.utils;

import java.util.Date;

/**
 * Dates of time stamps as text, see {@link DateFormatter}.
 */
public class DateUtil {

	public static String format(Date date) {
		return DateFormatter.format(date);
	}
}
