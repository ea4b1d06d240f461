package pl.com.galmelix.store;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;

import pl.com.galmelix.xml.XmlNodeHolder;

public class ResourceCache {
	public static final long MAX_ENTRY_BYTES = 10 * 1024 * 1024;
	public static final long MAX_TOTAL_BYTES = 100 * 1024 * 1024;
	private ConcurrentHashMap<URI, CachedResource> entries = new ConcurrentHashMap<>();
	private static ResourceCache instance;
	private static final String[] strings;

	// Decodes the encoded string table
	static {
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000f';
		int pos = -1;
		outer: while (true) {
			int key = 65;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\b';
									pos = -1;
									break;
							}
							key = 60;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int mask;
					switch (index % 7) {
						case 0:
							mask = 18;
							break;
						case 1:
							mask = 79;
							break;
						case 2:
							mask = 73;
							break;
						case 3:
							mask = 7;
							break;
						case 4:
							mask = 48;
							break;
						case 5:
							mask = 117;
							break;
						default:
							mask = 32;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkEnd = true;
				}
			}
		}
		strings = decoded;
	}

	private void put(CachedResource resource) {
		this.entries.put(resource.getUri(), resource);
	}

	public void storeBytes(URI uri, byte[] bytes) throws IOException {
		this.put(new CachedResource(uri, bytes));
	}

	public void storeStream(URI uri, InputStream stream) throws IOException {
		this.put(new CachedResource(uri, stream));
	}

	public void storeFile(URI uri, File file) throws IOException {
		this.put(new CachedResource(uri, file));
	}

	public InputStream open(URI uri) throws FileNotFoundException {
		CachedResource resource = this.entries.get(uri);
		int[] state = TimeFormatter.getState();
		if (state == null && resource == null) {
			throw new FileNotFoundException(strings[7] + uri.toString());
		}
		return resource.openStream();
	}

	public static synchronized ResourceCache getInstance() {
		int[] state = TimeFormatter.getState();
		ResourceCache result = instance;
		if (state == null) {
			if (result == null) {
				instance = new ResourceCache();
			}
			result = instance;
		}

		return result;
	}

	private ResourceCache() {
	}

	public static void main(String[] args) throws IOException, URISyntaxException {
		ResourceCache cache = getInstance();
		int[] state = TimeFormatter.getState();
		String[] table = strings;
		String content = table[1];
		File file = new File(table[4]);
		cache.storeBytes(file.toURI(), content.getBytes());
		file = new File(table[3]);
		File source = new File(table[6]);
		cache.storeFile(file.toURI(), source);
		file = new File(table[0]);
		cache.open(file.toURI()).close();
		source = new File(table[5]);
		URI uri = source.toURI().resolve(table[8]);
		System.out.println(uri);
		URI relative = new URI(null, null, table[2], table[9], null);
		uri = uri.resolve(relative);
		System.out.println(uri);
		System.out.println(uri.getPath());
		source = new File(uri.getPath());
		System.out.println(source.isAbsolute());
		if (state != null) {
			XmlNodeHolder.setStrings(new String[5]);
		}

	}
}
