/*
 * Checks that unzip restores what zip produced for repeated non-ASCII text, and that it throws
 * IOException for bytes zip did not produce.
 */
package pl.com.galmelix.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ZIPHelperTest {

	@Test
	public void unzipRestoresZippedContent() throws Exception {
		byte[] content = "zażółć gęślą jaźń".repeat(50).getBytes(StandardCharsets.UTF_8);

		assertArrayEquals(content, ZIPHelper.unzip(ZIPHelper.zip(content)));
	}

	@Test(expected = IOException.class)
	public void unzipRefusesDataThatIsNotGzip() throws Exception {
		ZIPHelper.unzip("plain text".getBytes(StandardCharsets.US_ASCII));
	}
}
