package pl.com.galmelix.digitalsignature.util;

import static org.junit.Assert.assertTrue;

import java.net.URI;

import org.junit.Test;

public class AppLocationTest {

	@Test
	public void theApplicationLocationIsAFolder() {
		URI location = AppLocation.getLocation();
		assertTrue(location.toString(), location.getPath().endsWith("/"));
	}
}
