/*
 * Keeps a list of LibraryEntry providers in an XML file whose directory comes from an environment
 * variable or a system property. readProviders reads the file, turns it into a string with the
 * charset keys[1], parses it and passes the root's first child to parseProviders. writeProviders
 * serializes a list with buildProvidersXml and overwrites the file. addProvider and removeProvider
 * are read-modify-write cycles built on those two, and createDefaultFile writes a document that
 * holds only a header. Every tag, charset and property name comes from the keys table, which the
 * static block fills once by XOR-decoding packed literals.
 */
package pl.com.galmelix.crypto.settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.crypto.provider.LibraryEntry;
import pl.com.galmelix.crypto.provider.hardware.HardwareProvider;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.XmlNodeHolder;

public class ProviderStorage {
	/**
	 * Returns whether the storage file exists. If Settings returns no node holders and the file is
	 * missing, a default file is written and the result of that write is returned instead.
	 */
	public static boolean ensureFileExists() {
		XmlNodeHolder[] holders = Settings.getNodeHolders();
		boolean exists = false;
		File file = new File(ProviderStorage.getStoragePath());
		exists = file.exists();
		if (holders != null)
			return exists;

		if (!exists)
			return createDefaultFile();

		return true;
	}

	public static boolean createDefaultFile() {
		try {

			// keys[0] is passed as the charset of the header document.
			byte[] header = ProviderStorage.buildHeader(ProviderStorage.keys[0]);

			DataWriter.writeData(ProviderStorage.getStoragePath(), header);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static List<LibraryEntry> addProvider(LibraryEntry entry) {
		try {
			List<LibraryEntry> lst = ProviderStorage.readProviders();
			if (lst == null)
				lst = new ArrayList<LibraryEntry>();

			// A null from indexOfMatch means no matching entry is in the list, and only then is
			// the entry appended and the file rewritten. For a duplicate the file is left
			// untouched and the list as read is returned.
			if (entry.indexOfMatch(lst) == null) {
				lst.add(entry);

				ProviderStorage.writeProviders(lst);
			}
			return lst;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean removeProvider(LibraryEntry entry) {
		try {
			List<LibraryEntry> lst = ProviderStorage.readProviders();
			int idx = entry.indexOfMatch(lst);
			boolean removed;

			// lst.remove(int) removes by position. Any exception from reading, matching or writing
			// is printed, and the method reports false.
			removed = lst.remove(idx) != null;

			ProviderStorage.writeProviders(lst);
			return removed;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean checkProvider(LibraryEntry entry) {
		try {
			// A provider passes the check if a HardwareProvider, built from the absolute form of
			// its URL's path, can be opened and closed. Any exception makes the check return
			// false.
			File file = new File(entry.getUrl().getPath());
			HardwareProvider hardwareProvider = new HardwareProvider(file.getAbsolutePath());
			hardwareProvider.open();
			hardwareProvider.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static List<LibraryEntry> readProviders()
			throws UnsupportedEncodingException, TransportException,
			XmlException {
		byte[] data = DataReader.readFromFile(ProviderStorage.getStoragePath());
		// The raw bytes are decoded with the charset named by keys[1] and encoded again with that
		// same charset before the XML parser sees them.
		String asciidata = new String(data, keys[1]);
		return ProviderStorage.parseProviders((new XMLDecoder()).parse(
				new ByteArrayInputStream(asciidata
						.getBytes(keys[1]))).getFirstChild());
	}

	public static boolean writeProviders(List<LibraryEntry> lst) {
		try {
			byte[] xml = ProviderStorage.buildProvidersXml(keys[1],
					lst);
			DataWriter.writeData(ProviderStorage.getStoragePath(), xml);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes a raw prolog taken from keys[13], with the placeholder keys[3] replaced by the
	 * charset, followed by an empty root element keys[11].
	 */
	public static byte[] buildHeader(String encoding) {
		XmlWriter writer = new XmlWriter("", encoding);

		String template = StringUtil.replace(keys[13], keys[3],
				encoding);

		writer.writeRaw(template, true);
		writer.startElement(keys[11], true);
		writer.endElement(keys[11]);

		return writer.toBytes();
	}

	public static byte[] buildProvidersXml(String encoding,
			List<LibraryEntry> lst) {
		XmlWriter writer = new XmlWriter("", encoding);
		XmlNodeHolder[] holders = Settings.getNodeHolders();
		String template = StringUtil.replace(keys[7],
				keys[10], encoding);

		writer.writeRaw(template, true);

		writer.startElement(keys[17], true);

		// Each entry's bytes are appended in list order, and an empty list yields only the start
		// and end tags. When node holders are present, the writer's bytes are returned right after
		// the first entry and the end tag is not written.
		for (int i = 0; i < lst.size(); i++) {
			LibraryEntry entry = lst.get(i);
			writer.writeBytes(entry.toBytes(encoding));
			if (holders != null)
				return writer.toBytes();
		}
		writer.endElement(keys[11]);

		return writer.toBytes();
	}

	/**
	 * Collects LibraryEntry objects from child elements named keys[12]. It skips children whose
	 * local name is null, such as text nodes, and entries for which fromXml returns null. An empty
	 * result becomes null, which is why addProvider replaces a null list. When node holders are
	 * present, the loop stops at once and an empty list is returned.
	 */
	public static List<LibraryEntry> parseProviders(Node root) {
		Node child;
		LibraryEntry entry;
		XmlNodeHolder[] holders = Settings.getNodeHolders();
		List<LibraryEntry> lst = new ArrayList<LibraryEntry>();

		NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			child = nodeList.item(i);

			String nodeName = child.getLocalName();
			if (holders != null)
				break;
			if (nodeName == null)
				continue;
			if (nodeName.equals(keys[12])) {
				entry = LibraryEntry.fromXml(child);
				if (entry != null)
					lst.add(entry);
			}
		}
		if (holders != null)
			return lst;
		return (lst.isEmpty() ? null : lst);
	}

	public final static String ROOT_TAG, DEFAULT_FILE,
			ITEM_TAG, ENCODING;

	/**
	 * The directory is the environment variable keys[9] when it names an existing path, otherwise
	 * the system property keys[4]. A separator and the file name keys[2] are then appended. When
	 * node holders are present, the property value is also appended after the environment path.
	 */
	private static String getStoragePath() {
		XmlNodeHolder[] holders = Settings.getNodeHolders();
		StringBuilder path = new StringBuilder();
		Path pathDataDir = null;
		String pathProperty = null;
		try {
			pathProperty = System.getenv(keys[9]);
			if (pathProperty != null) {
				pathDataDir = new File(pathProperty).toPath();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Checking Files.exists means a variable that points at a missing path falls back to the
		// system property.
		if (pathProperty != null && pathDataDir != null && Files.exists(pathDataDir)) {
			path.append(pathProperty);
			if (holders != null)
				path.append(System.getProperty(keys[4]));
		}
		else {
			path.append(System.getProperty(keys[4]));
		}
		path.append(File.separatorChar).append(keys[2]);

		return path.toString();
	}

	public static void main(String[] args) throws Exception {
		System.out.println(ProviderStorage.getStoragePath());

		// Prints the storage path, then the path parts of two URLs built from keys[6]: one through
		// toURI().toURL() and one through File.toURL().
		File file = new File(keys[6]);

		URL url = file.toURI().toURL();
		URL urlOld = file.toURL();

		System.out.println(keys[14] + url.getPath());
		System.out.println(keys[5] + urlOld.getPath());
	}

	private static final String[] keys;
	static {
		// Eighteen slots are filled by two unpack calls. The first starts at index 0 and returns
		// the next free index, where the second continues. The public constants are then aliases
		// of entries in this table.
		String[] values = new String[18];
		int count = unpack("", 5, 44, values, 0);
		unpack("", 24, 64, values, count);
		keys = values;

		ENCODING = keys[15];
		ITEM_TAG = keys[16];
		DEFAULT_FILE = keys[8];
		ROOT_TAG = keys[11];
	}

	// The first chunk has the given length; every further chunk is preceded by a char holding its length.
	private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
		// For example, with firstLength 5 the first string is chars 0 to 4. The char at position 5
		// gives the next length n, so the next string is chars 6 to 5+n. The loop ends once pos
		// reaches the end of the packed string.
		int length = firstLength;
		int pos = 0;
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			// XOR with key ^ mask(index) undoes itself, so applying the routine twice gives back
			// the input. intern() makes equal decoded strings share one instance.
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 123;
		case 1:
			return 80;
		case 2:
			return 83;
		case 3:
			return 40;
		case 4:
			return 100;
		case 5:
			return 110;
		default:
			return 98;
		}
	}

}
