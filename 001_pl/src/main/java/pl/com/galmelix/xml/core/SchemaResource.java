package pl.com.galmelix.xml.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads schema files shipped on the class path, under folder/schema name/version/file.
 */
public class SchemaResource {

	private String schemaName;

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/** The bytes of the resource, or null when it is not there. */
	public byte[] loadResource(String folder, String fileName, String version) {
		StringBuilder path = new StringBuilder();
		// Null or empty parts are skipped. With no version, the path is
		// /folder/schemaName/fileName, and the leading slash makes it absolute on the class path.
		for (String part : new String[] { folder, schemaName, version, fileName }) {
			if (part != null && !part.isEmpty()) path.append('/').append(part);
		}
		try (InputStream in = getClass().getResourceAsStream(path.toString())) {
			// A missing resource and a read error both give null.
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
