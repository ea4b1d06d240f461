/*
 * Writes an ASiC-S ZIP in a fixed order: a stored mimetype entry first, then the data file, then
 * the signature under META-INF.
 */
package pl.com.galmelix.crypto.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pl.com.galmelix.crypto.library.SignatureType;

/**
 * ASiC-S containers (ETSI EN 319 162-1): the signed file and its signature in one ZIP.
 */
public class AsicUtils {

	private static final String MIME_TYPE = "application/vnd.etsi.asic-s+zip";

	/** Writes the container holding the data file and its CAdES or XAdES signature. */
	public static void writeContainer(byte[] signature, SignatureType type, URI data, URI container)
			throws IOException {
		File dataFile = new File(data);
		// Type names starting with PKCS7 get the CAdES entry name; every other type is written as
		// XAdES.
		String signatureName = type.name().startsWith("PKCS7") ? "META-INF/signature.p7s"
				: "META-INF/signatures.xml";
		// The container file is overwritten if it exists; closing the ZIP writes its central
		// directory.
		try (OutputStream file = new FileOutputStream(new File(container));
				ZipOutputStream zip = new ZipOutputStream(file)) {
			byte[] mime = MIME_TYPE.getBytes(StandardCharsets.US_ASCII);
			ZipEntry entry = new ZipEntry("mimetype");
			// The mimetype entry is uncompressed, and ZipOutputStream requires its size and CRC to
			// be set before a STORED entry is written.
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(mime.length);
			CRC32 crc = new CRC32();
			crc.update(mime);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(mime);
			// The data file goes to the container root under its bare file name, without its
			// directory.
			zip.putNextEntry(new ZipEntry(dataFile.getName()));
			Files.copy(dataFile.toPath(), zip);
			zip.putNextEntry(new ZipEntry(signatureName));
			zip.write(signature);
		}
	}
}
