package pl.com.galmelix.crypto.common.utils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * Values of XML documents: dates as xsd:dateTime in UTC, bytes as text.
 */
public class ByteUtil {

	/** @return the date as xsd:dateTime in UTC, e.g. 2024-05-01T12:00:00Z */
	public static String format(Date date) {
		// A new formatter per call, as SimpleDateFormat is not thread-safe; the literal Z holds
		// only because UTC is set.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(date);
	}

	public static String formatDate(Date date) {
		return format(date);
	}

	/** @return the date of an xsd:dateTime text */
	public static Date parseDate(String text) throws DatatypeConfigurationException {
		// Surrounding whitespace is trimmed; a text without a zone is read in the default time
		// zone.
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(text.trim()).toGregorianCalendar().getTime();
	}

	/** @return the UTF-8 text of the bytes */
	public static String bytesToString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
