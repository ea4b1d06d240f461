package pl.com.galmelix.crypto.library;

import org.junit.Test;

import pl.com.galmelix.crypto.common.utils.EngineException;

public class TaskProcessorTest {

	@Test(expected = EngineException.class)
	public void textThatIsNoSettingsIsRefused() throws Exception {
		new TaskProcessor("<profile/>");
	}
}
