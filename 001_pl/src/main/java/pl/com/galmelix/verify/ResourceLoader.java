package pl.com.galmelix.verify;

import pl.com.galmelix.xml.core.SchemaResource;

public class ResourceLoader extends SchemaResource {

	private static final String[] strings;

	public static final String RESOURCE_NAME;
	static {
		// decodes the encrypted string table
		final String[] decoded = new String[2];
		int count = 0;

		String str = "";
		int len = "".length();
		char blockLength = '\u000b';
		int idx = -1;
		while (true) {
			idx++;
			char[] componentChars = str.substring(idx, idx + blockLength).toCharArray();
			int i10 = 0;
			do {
				char c = componentChars[i10];
				componentChars[i10] = ((char) (c ^ (26 ^ (i10 % 7 == 0 ? 101 : (i10 % 7 == 1 ? 78
						: (i10 % 7 == 2 ? 126 : (i10 % 7 == 3 ? 22
								: (i10 % 7 == 4 ? 75 : (i10 % 7 == 5 ? 93
										: 26)))))))));
				i10++;
			} while (i10 < componentChars.length);
			decoded[count++] = new String(componentChars).intern();
			if ((idx += blockLength) < len) {
				blockLength = str.charAt(idx);
				continue;
			}
			break;
		}
		strings = decoded;
		RESOURCE_NAME = ResourceLoader.strings[0];
	}

	public ResourceLoader(String schemaName) {
		super();
		setSchemaName(schemaName);
	}

	public byte[] readResource(String fileName, String version) {
		return loadResource(strings[1], fileName, version);
	}
}
