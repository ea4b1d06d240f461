package pl.com.galmelix.crypto.settings;

import java.util.List;

import pl.com.galmelix.crypto.provider.LibraryEntry;

/**
 * Adds provider libraries to {@link ProviderStorage} once they are known to open.
 */
public class LibraryRegistry {

	/** @return true when the library opens and is stored */
	public static boolean addLibrary(LibraryEntry library) {
		// Short-circuits: nothing is stored unless the file exists and the library opens.
		return ProviderStorage.ensureFileExists() && ProviderStorage.checkProvider(library)
				&& ProviderStorage.addProvider(library) != null;
	}

	/** @return the stored libraries, the given one among them */
	public static List<LibraryEntry> getLibraries(LibraryEntry library) {
		// Adds the library without the open check that addLibrary makes.
		return ProviderStorage.addProvider(library);
	}
}
