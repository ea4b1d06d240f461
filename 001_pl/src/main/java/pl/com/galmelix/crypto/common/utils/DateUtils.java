package pl.com.galmelix.crypto.common.utils;

import java.util.Date;

/**
 * Dates shown in the signing dialogs, see {@link DateFormatter}.
 */
public class DateUtils {

	public static String format(Date date) {
		return DateFormatter.format(date);
	}

	public static String formatDate(Date date) {
		return DateFormatter.format(date);
	}
}
