package pl.com.galmelix.crypto.common.utils;

import java.util.Date;

import pl.com.galmelix.util.DateTimeHelper;

/**
 * Dates as shown to the user and written to reports: {@value #PATTERN}, local time.
 */
public class DateFormatter {

	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** @return the date as text, empty for no date */
	public static String format(Date date) {
		// Unlike ByteUtil.format, which writes UTC with a trailing Z.
		return DateTimeHelper.toString(date, PATTERN);
	}
}
