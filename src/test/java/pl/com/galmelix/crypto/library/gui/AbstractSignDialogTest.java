package pl.com.galmelix.crypto.library.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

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
			tree.repaint();
		}

		@Override
		public void setProgressText(String text) {
		}
	}

	@Test
	public void opensAndReachesItsResizeHook() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Dialog dialog = new Dialog();
		try {
			EventQueue.invokeAndWait(() -> {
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

	@Test
	public void treeNodesTaskShowsTheNewNode() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Dialog dialog = new Dialog();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("doc");
		DefaultMutableTreeNode signature = new DefaultMutableTreeNode("signature");
		DefaultMutableTreeNode counter = new DefaultMutableTreeNode("counter signature");
		root.add(signature);
		signature.add(counter);
		dialog.tree.setModel(new DefaultTreeModel(root));
		dialog.tree.collapseRow(0);
		EventQueue.invokeAndWait(new TreeNodesRefreshTask(dialog, counter.getPath()));
		assertTrue(dialog.tree.isExpanded(new TreePath(signature.getPath())));
		dialog.dispose();
	}

	@Test
	public void savesTheReportAndRemembersWhere() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Dialog dialog = new Dialog();
		dialog.report = "zażółć";
		File file = File.createTempFile("report", ".txt");
		try {
			dialog.saveToFile(file);
			assertEquals("zażółć", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			assertEquals(file.getPath(), dialog.defaultPath);
		} finally {
			file.delete();
			dialog.dispose();
		}
	}

	@Test
	public void noStepWithoutAPanel() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Dialog dialog = new Dialog();
		assertEquals(-1, dialog.findIndex(0));
		dialog.dispose();
	}
}
