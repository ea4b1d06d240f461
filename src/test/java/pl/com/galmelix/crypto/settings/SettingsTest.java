package pl.com.galmelix.crypto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import pl.com.galmelix.localstore.LocalStore;

public class SettingsTest {

	@Test
	public void settingsTextReachesTheLocalStore() {
		Settings settings = Settings.readGlobalSettingsFromBuffer("<settings>"
				+ "<signing providerType='2'/>"
				+ "<timeStamping enabled='true' url='http://127.0.0.1:8080/tsa'/>"
				+ "<localStore directory='/tmp/crl' trustList='http://127.0.0.1:8080/tl.xml'/>"
				+ "<option name='singleKeyMode' value='true'/></settings>");

		LocalStore store = settings.getLocalStore();
		assertEquals(URI.create("http://127.0.0.1:8080/tl.xml"), store.getTrustListUri());
		assertEquals(new File("/tmp/crl"), store.getDirectory());
		assertTrue(settings.getTimeStamping().isEnabled());
		assertEquals("http://127.0.0.1:8080/tsa", settings.getTimeStamping().getUrl());
		assertEquals(2, settings.getSigning().getProviderSettings().getType());
		assertTrue(settings.isOptionSet("singleKeyMode"));
		assertFalse(settings.isOptionSet("additionalCheck"));
		assertTrue(settings == Settings.getInstance());
	}

	@Test
	public void shippedSettingsHaveNoTrustListAndNoTimeStamping() throws Exception {
		byte[] shipped = Settings.class.getResourceAsStream(Settings.DEFAULT_RESOURCE).readAllBytes();

		Settings settings = Settings.readGlobalSettingsFromBuffer(new String(shipped, StandardCharsets.UTF_8));

		assertNotNull(settings.getLocalStore());
		assertNull(settings.getLocalStore().getTrustListUri());
		assertFalse(settings.getTimeStamping().isEnabled());
	}

	@Test(expected = IllegalArgumentException.class)
	public void otherDocumentIsNotSettings() {
		Settings.readGlobalSettingsFromBuffer("<config/>");
	}
}
