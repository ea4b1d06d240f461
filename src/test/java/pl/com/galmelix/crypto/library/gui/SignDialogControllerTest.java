/*
 * Runs SignDialogController against a stub dialog that records only the result text, the chosen
 * tab and whether the error tab was selected. Each test drives the controller on the event thread
 * and waits on latches. The tests cover a single unsigned file, a folder, the tab switches around
 * a run, closing the window, and a task-list tree processed by CryptoWorkspace.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.common.utils.OperationControl;
import pl.com.galmelix.crypto.library.CryptoWorkspace;
import pl.com.galmelix.crypto.library.helper.TaskListTreeNode;

public class SignDialogControllerTest {

	/** A dialog with only the view operations the tests look at (the suite's dialogs can't load here). */
	static class Dialog extends AbstractSignDialog {
		private static final long serialVersionUID = 1L;
		/**
		 * selectErrorTab releases this latch, so the tests wait on it for the end of a failed run.
		 */
		final CountDownLatch result = new CountDownLatch(1);
		/**
		 * These fields are volatile because the view methods write them on another thread while
		 * the test thread reads them.
		 */
		volatile String resultText;
		volatile boolean errorTab;
		/**
		 * The value is -1 until a tab method runs; 2 marks the third tab and 0 the first.
		 */
		volatile int tab = -1;

		@Override
		public void refreshTree() {
		}

		@Override
		public void setProgressText(String text) {
		}

		@Override
		public void setResultText(String text) {
			resultText = text;
		}

		@Override
		public void selectErrorTab() {
			errorTab = true;
			result.countDown();
		}

		/** As SignDialog: Start on the third tab, print and export on the first. */
		@Override
		public void showThirdTab() {
			tab = 2;
		}

		@Override
		public void selectFirstTab() {
			tab = 0;
		}
	}

	private Dialog dialog;

	@Before
	public void makeDialog() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		dialog = new Dialog();
	}

	@After
	public void disposeDialog() throws Exception {
		// The cancel flag is static, so without this reset the window-closing test would leave it
		// set for later tests.
		OperationControl.setCancelled(false);
		if (dialog != null)
			EventQueue.invokeAndWait(dialog::dispose);
	}

	@Test
	public void verifyingAFileWithNoSignatureReportsTheFailureOnTheErrorTab() throws Exception {
		File file = File.createTempFile("unsigned", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "no signature here".getBytes("UTF-8"));
		EventQueue.invokeAndWait(() -> {
			// With a file that has no signature, the run must end on the error tab with non-blank
			// result text.
			dialog.getController().switchMode(file.getPath(), null, 1);
			dialog.getController().start();
		});
		assertTrue(dialog.result.await(20, TimeUnit.SECONDS));
		assertTrue(dialog.errorTab);
		assertNotNull(dialog.resultText);
		assertFalse(dialog.resultText.trim().isEmpty());
	}

	@Test
	public void aFolderIsVerifiedFileByFile() throws Exception {
		File folder = Files.createTempDirectory("folder").toFile();
		File file = new File(folder, "unsigned.txt");
		folder.deleteOnExit();
		file.deleteOnExit();
		Files.write(file.toPath(), "no signature here".getBytes("UTF-8"));
		EventQueue.invokeAndWait(() -> {
			dialog.getController().switchMode(folder.getPath(), null, 1);
			dialog.getController().start();
		});
		assertTrue(dialog.result.await(20, TimeUnit.SECONDS));
		// For a folder, the result text starts with the contained file's path and ": ", which
		// shows the file was handled on its own.
		assertTrue(dialog.resultText, dialog.resultText.startsWith(file.getPath() + ": "));
	}

	@Test
	public void theStartTabIsShownOnceARunCanStartAndThePrintTabAfterIt() throws Exception {
		File file = File.createTempFile("unsigned", ".txt");
		file.deleteOnExit();
		EventQueue.invokeAndWait(() -> dialog.getController().switchMode(file.getPath(), null, 1));
		// switchMode alone must already select the third tab.
		assertTrue(dialog.tab == 2);
		EventQueue.invokeAndWait(dialog.getController()::start);
		assertTrue(dialog.result.await(20, TimeUnit.SECONDS));
		// An empty task queued after the run flushes every event posted before it, so the
		// first-tab choice is visible when it is checked.
		EventQueue.invokeAndWait(() -> {
		});
		assertTrue(dialog.tab == 0);
	}

	@Test
	public void closingTheWindowCancelsTheOperation() throws Exception {
		// Dispatching WINDOW_CLOSING must both dispose the dialog and set the shared cancel flag,
		// which checkCancelled reports by throwing EngineException.
		EventQueue.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog.isDisplayable());
		try {
			OperationControl.checkCancelled();
			fail("not cancelled");
		} catch (EngineException e) {
		}
	}

	@Test
	public void taskListIsShownInTheTreeAndRunNodeByNode() throws Exception {
		TaskListTreeNode root = new TaskListTreeNode("list");
		for (String item : new String[] { "first", "second" }) {
			TaskListTreeNode node = new TaskListTreeNode(item);
			node.setSignatureProperty(null, item);
			root.add(node);
		}
		DefaultTreeModel model = new DefaultTreeModel(root);
		SignDialogController view = (SignDialogController) dialog.getController();
		view.setTaskList(model);
		List<Object> processed = new ArrayList<Object>();
		// There is one count per node. The error callback fails the test, and the node callback
		// checks that the node being processed is the tree's current selection.
		CountDownLatch done = new CountDownLatch(2);
		new CryptoWorkspace(root, view, (target, message, code) -> fail(message), node -> {
			processed.add(node.getItem());
			assertSame(node.getItem(), ((TaskListTreeNode) dialog.tree.getSelectionPath().getLastPathComponent()).getItem());
			done.countDown();
		}).start();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		EventQueue.invokeAndWait(() -> {
		});
		assertSame(model, dialog.tree.getModel());
		// Nodes run in tree order, and the last one is marked completed afterwards.
		assertTrue(processed.toString(), processed.size() == 2 && "first".equals(processed.get(0)));
		assertTrue(((TaskListTreeNode) root.getChildAt(1)).isCompleted());
	}
}
