package pl.com.galmelix.crypto.library;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.common.utils.OperationControl;
import pl.com.galmelix.crypto.library.gui.StatusListener;
import pl.com.galmelix.crypto.library.helper.TaskListTreeNode;
import pl.com.galmelix.crypto.library.helper.Utils;

/**
 * Processing of a task list shown as a tree: the leaves that show an item are
 * processed one after the other, the current one selected and bold; a processed
 * node turns green, a failed one red and its message is reported into its targets.
 * Once the operation is cancelled ({@link OperationControl}) the nodes left are cancelled.
 * Five seconds after the last node the view's controls are reset.
 */
public class CryptoWorkspace {

	/** What shows the task list. */
	public interface View {

		boolean isPrepared();

		void prepare();

		void setNodeValue(TreePath path, Object value);

		void selectItem(Object item);

		void refreshContent();

		void refreshControls();

		void refreshStatus();

		void showMessage(String message);

		void resetControls();
	}

	/** A line of status text. */
	public interface StatusBar {

		void setStatusText(String text);
	}

	/** Records the message of a failed node into the element it stands for. */
	public interface Reporter {

		void report(Object target, String message, int code);
	}

	/** Does the work of one node. */
	public interface NodeProcessor {

		void process(TaskListTreeNode node) throws Exception;
	}

	final View view;
	final Reporter reporter;
	StatusBar statusBar;
	Thread delayThread;

	private final NodeProcessor processor;
	private final List<TaskListTreeNode> pending = new ArrayList<TaskListTreeNode>();
	private StatusListener statusListener;
	private TaskListTreeNode currentNode;
	private boolean messageShown;
	private boolean finished;

	/**
	 * @param root task list tree; its leaves with an item that were not processed yet are processed
	 */
	public CryptoWorkspace(TaskListTreeNode root, View view, Reporter reporter, NodeProcessor processor) {
		this.view = view;
		this.reporter = reporter;
		this.processor = processor;
		// Depth-first here is postorder, and it fixes the processing order. Nodes already
		// processed and nodes without an item are skipped.
		for (Enumeration<TreeNode> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			TaskListTreeNode node = (TaskListTreeNode) e.nextElement();
			if (node.isLeaf() && node.getItem() != null && !node.isProcessed()) {
				pending.add(node);
			}
		}
	}

	/** @return 1: failures are reported into the node's own target, then its container's */
	static int getMode() {
		return 1;
	}

	/** @return 0: processing goes on until no node is left */
	static int getSecondaryMode() {
		return 0;
	}

	/** @return 0: the library engine is made when first asked for */
	static int getSkipFlag() {
		return 0;
	}

	/** @return 1: library calls before the engine is made are refused */
	static int getCheckFlag() {
		return 1;
	}

	/** Starts processing in the background. */
	public void start() {
		new ProcessingThread(this).start();
	}

	void runProcessing() {
		try {
			// The view is made ready on the event thread, and this thread waits for it. A failure
			// there is printed, and processing still starts.
			SwingUtilities.invokeAndWait(new PostInitTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new UiUpdateThread(this).start();
	}

	/**
	 * Processes the next node.
	 * @return true when no node is left
	 */
	boolean processNext() {
		if (pending.isEmpty()) {
			finish();
			return true;
		}
		// The node is removed before it is processed, so a failed node is never taken again.
		TaskListTreeNode node = pending.remove(0);
		new TreeNodeUpdateTask(this, new TreePath(node.getPath()), node.getUserObject(), node).run();
		new NodeSelectTask(this, node, true).run();
		try {
			try {
				// Checked before each node. A cancelled node is marked so and thrown into the
				// handler below, and every later node meets the same check.
				OperationControl.checkCancelled();
			} catch (EngineException e) {
				node.setCancelled(true);
				throw e;
			}
			processor.process(node);
			node.setCompleted(true);
		} catch (Exception e) {
			// A cancelled node is not marked failed, so it stays neither red nor green.
			node.setFailed(!node.isCancelled());
			if (statusListener == null) {
				// The listener is made on the first failure and kept for later ones.
				statusListener = new StatusMessageListener(this);
			}
			// String.valueOf turns a null message into the text "null".
			statusListener.onStatusMessage(String.valueOf(e.getMessage()));
		}
		// Marked processed whether the node succeeded, failed or was cancelled.
		node.setProcessed(true);
		new NodeSelectTask(this, node, false).run();
		// Finishes right after the last node instead of on another call.
		if (pending.isEmpty()) {
			finish();
			return true;
		}
		return false;
	}

	private void finish() {
		// Runs once, although both empty checks in processNext reach it.
		if (!finished) {
			finished = true;
			new RefreshTask(this).run();
			new ThreadStartTask(this).run();
		}
	}

	/** Shows the node as the one being processed (bold), or as processed (green or red). */
	void updateNode(TaskListTreeNode node, boolean selected) {
		// Only JLabel user objects are styled. Other nodes are left as they are.
		if (!(node.getUserObject() instanceof JLabel)) {
			return;
		}
		JLabel label = (JLabel) node.getUserObject();
		if (selected) {
			Utils.makeBold(label);
		} else {
			// Made plain first, then coloured. A node that neither failed nor completed stays
			// plain black.
			Utils.makePlain(label);
			if (node.isFailed()) {
				Utils.makeRed(label);
			} else if (node.isCompleted()) {
				Utils.makeGreen(label);
			}
		}
		view.setNodeValue(new TreePath(node.getPath()), label);
	}

	/** Redraws the node's label. */
	void refreshNode(TaskListTreeNode node) {
		if (node.getUserObject() instanceof JLabel) {
			SwingUtilities.invokeLater(new LabelRefreshTask(this, (JLabel) node.getUserObject()));
		}
	}

	void onDelayElapsed() {
		SwingUtilities.invokeLater(new ControlResetTask(this));
	}

	void onMessageShown() {
		view.refreshControls();
	}

	boolean isMessageShown() {
		return messageShown;
	}

	void setMessageShown(boolean messageShown) {
		this.messageShown = messageShown;
	}

	TaskListTreeNode getCurrentNode() {
		return currentNode;
	}

	void setCurrentNode(TaskListTreeNode currentNode) {
		this.currentNode = currentNode;
	}
}
