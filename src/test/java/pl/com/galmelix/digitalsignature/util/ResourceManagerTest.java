package pl.com.galmelix.digitalsignature.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceManagerTest {

	@Test
	public void aMissingTextIsItsKeyAndAMissingIconTheBlankOne() {
		assertEquals("progress.title", ResourceManager.getString(ResourceManagerTest.class, "progress.title"));
		assertEquals(16, ResourceManager.getIcon("no/such/slot32.png").getIconWidth());
	}
}
