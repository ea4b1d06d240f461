/*
 * Caches revocation lists by location. getCrl looks first in memory, then in a file under the
 * optional directory, and downloads only when neither has a current list. A list counts as current
 * only while its nextUpdate lies in the future, so a list without one is never served from the
 * cache. Memory entries are grouped under a StoreKey built from the location's string form.
 */
package pl.com.galmelix.localstore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;

import pl.com.galmelix.cert.MultiValueStore;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.transport.TransportException;

/**
 * Local cache of revocation lists: in memory and, when a directory is set, on disk.
 */
public class LocalStore {

	private final MultiValueStore crls = new MultiValueStore();
	private File directory;

	public File getDirectory() {
		return directory;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}

	/**
	 * @return the revocation list published at the location: a cached one while it is current,
	 *         else a freshly read one
	 */
	public CrlData getCrl(URI location) throws TransportException {
		StoreKey key = new StoreKey(location.toString());
		Date now = new Date();
		List<?> cached = crls.valuesFor(key);
		// Scans under the lock of that location's cached list, removing stale entries until the
		// first current one is found and returned.
		synchronized (cached) {
			for (Iterator<?> it = cached.iterator(); it.hasNext();) {
				CrlData crl = (CrlData) it.next();
				if (crl.getValidUntil() != null && crl.getValidUntil().toDate().after(now))
					return crl;
				it.remove();
			}
		}
		// The file name is the SHA-1 of the location in hex, forty hex digits followed by .crl, so
		// any URI maps to a flat name inside the directory.
		File file = directory == null ? null : new File(directory, fileName(location));
		CrlData crl = null;
		if (file != null && file.isFile()) {
			crl = parse(DataReader.readData(file.toURI()), location);
			// A file whose list has expired or has no nextUpdate is ignored; the location is then
			// read again, and the download overwrites the file.
			if (crl.getValidUntil() == null || !crl.getValidUntil().toDate().after(now))
				crl = null;
		}
		if (crl == null) {
			byte[] data = DataReader.readData(location);
			crl = parse(data, location);
			if (file != null)
				DataWriter.writeData(file.getPath(), data);
		}
		// The result is stored even without a nextUpdate, but the scan above removes such an entry
		// on the next call.
		crls.addValue(key, crl);
		return crl;
	}

	private static CrlData parse(byte[] data, URI location) throws TransportException {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			return new CrlData((X509CRL) factory.generateCRL(new ByteArrayInputStream(data)));
		} catch (Exception e) {
			// Parse errors become a TransportException whose message starts with the location.
			throw new TransportException(location + ": " + e.getMessage(), e);
		}
	}

	private static String fileName(URI location) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			return Hex.toHexString(sha.digest(location.toString().getBytes("UTF-8"))) + ".crl";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
