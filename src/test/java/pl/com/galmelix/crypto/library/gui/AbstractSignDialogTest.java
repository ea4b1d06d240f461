/*
 * Opens a minimal AbstractSignDialog subclass on the event thread and waits for its
 * componentResized hook. This checks that resizing a shown dialog reaches the hook.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

public class AbstractSignDialogTest {

	static class Dialog extends AbstractSignDialog {
		private static final long serialVersionUID = 1L;
		final CountDownLatch resized = new CountDownLatch(1);

		@Override
		void componentResized(ComponentEvent e) {
			resized.countDown();
		}

		@Override
		public void refreshTree() {
		}

		@Override
		public void setProgressText(String text) {
		}
	}

	@Test
	public void opensAndReachesItsResizeHook() throws Exception {
		// The test is skipped without a display, because a dialog cannot be shown headless.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Dialog dialog = new Dialog();
		try {
			EventQueue.invokeAndWait(() -> {
				// The dialog is sized once before and once after becoming visible, so a resize
				// happens while it is shown. The latch in the hook waits up to five seconds for
				// it.
				dialog.setSize(300, 200);
				dialog.setModal(false);
				dialog.setVisible(true);
				dialog.setSize(400, 300);
			});
			assertTrue(dialog.resized.await(5, TimeUnit.SECONDS));
			assertTrue(dialog.isShowing());
		} finally {
			EventQueue.invokeAndWait(dialog::dispose);
		}
	}
}
