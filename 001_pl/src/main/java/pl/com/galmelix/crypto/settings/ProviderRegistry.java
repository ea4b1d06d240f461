package pl.com.galmelix.crypto.settings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.crypto.provider.LibraryEntry;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.xml.XmlException;

/**
 * The key providers the user has added, as kept by {@link ProviderStorage}.
 */
public class ProviderRegistry {

	/**
	 * @return the stored providers, empty when none; they are {@link LibraryEntry} objects, so T
	 *         is a type every LibraryEntry has
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> loadProviders()
			throws UnsupportedEncodingException, TransportException, XmlException {
		if (!ProviderStorage.ensureFileExists())
			return new ArrayList<T>();
		List<LibraryEntry> list = ProviderStorage.readProviders();
		// A null read gives an empty list. The cast is unchecked, so a T that LibraryEntry is not
		// fails only at the caller, with ClassCastException.
		return list == null ? new ArrayList<T>() : (List<T>) list;
	}
}
