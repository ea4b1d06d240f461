/*
 * Extracts ZIP entries to temporary files and records them in one shared list until
 * deleteTemporaryFiles removes them all. Both methods lock that list.
 */
package pl.com.galmelix.crypto.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files inside signature containers (ASiC, i.e. ZIP).
 */
public class FileUtils {

	/**
	 * Shared by all callers and threads, and guarded by synchronizing on the list itself.
	 */
	private static final List<File> temporary = new ArrayList<File>();

	/**
	 * @return the entry of the container, copied to a temporary file that
	 *         {@link EncodingUtils#cleanup()} deletes
	 */
	public static File getFile(URI container, String entryName) throws IOException {
		try (ZipFile zip = new ZipFile(new File(container))) {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null)
				throw new IOException(container + ": no entry " + entryName);
			// The directory part of the entry name is dropped, and the temporary name ends in a
			// dash and that name.
			String name = new File(entryName).getName();
			File file = File.createTempFile("asic", "-" + name);
			synchronized (temporary) {
				// Registered before the copy, so a file whose copy fails is still deleted later.
				temporary.add(file);
			}
			try (InputStream in = zip.getInputStream(entry)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return file;
		}
	}

	static void deleteTemporaryFiles() {
		synchronized (temporary) {
			// Delete results are ignored, and the list is cleared regardless.
			for (File file : temporary)
				file.delete();
			temporary.clear();
		}
	}
}
