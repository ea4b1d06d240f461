/*
 * Checks that Settings turns a settings XML string into typed sections and options, makes the
 * result the shared instance, reads the settings.xml resource beside the class, and refuses
 * documents of another kind.
 */
package pl.com.galmelix.crypto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void settingsTextReachesTheLocalStore() {
		// Each element feeds one section: the signing providerType, the timeStamping attributes,
		// the keyStore location, and each option name/value pair.
		Settings settings = Settings.readGlobalSettingsFromBuffer("<settings>"
				+ "<signing providerType='2'/>"
				+ "<timeStamping enabled='true' url='http://127.0.0.1:8080/tsa' policy='1.2.3' authorisation='true'/>"
				+ "<keyStore location='keys'/>"
				+ "<localStore directory='/tmp/crl'/>"
				+ "<option name='singleKeyMode' value='true'/></settings>");

		assertEquals(new File("/tmp/crl"), settings.getLocalStore().getDirectory());
		assertTrue(settings.getTimeStamping().isEnabled());
		assertEquals("http://127.0.0.1:8080/tsa", settings.getTimeStamping().getUrl());
		assertEquals("1.2.3", settings.getTimeStamping().getPolicy());
		assertTrue(settings.getTimeStamping().isAuthorisation());
		// The relative location keys is not resolved against any base, so it equals
		// URI.create("keys").
		assertEquals(Collections.singletonList(URI.create("keys")), settings.getKeyStores());
		assertEquals(2, settings.getSigning().getProviderSettings().getType());
		assertTrue(settings.isOptionSet("singleKeyMode"));
		// An option that the document never names reads as unset.
		assertFalse(settings.isOptionSet("additionalCheck"));
		// Reading from a buffer also replaces the global instance, so getInstance returns this
		// same object.
		assertTrue(settings == Settings.getInstance());
	}

	@Test
	public void shippedSettingsAreRead() throws Exception {
		byte[] shipped = Settings.class.getResourceAsStream("settings.xml").readAllBytes();

		Settings settings = Settings.readGlobalSettingsFromBuffer(new String(shipped, StandardCharsets.UTF_8));

		assertEquals(1, settings.getSigning().getProviderSettings().getType());
		assertFalse(settings.getTimeStamping().isEnabled());
	}

	@Test(expected = IllegalArgumentException.class)
	public void otherDocumentIsNotSettings() {
		// A root other than settings throws IllegalArgumentException.
		Settings.readGlobalSettingsFromBuffer("<config/>");
	}
}
