package pl.com.galmelix.crypto.library.gui;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** Shows a path of nodes just added or changed in the tree of a sign dialog. */
class TreeNodesRefreshTask implements Runnable {
	final AbstractSignDialog dialog;
	final TreeNode[] nodes;

	TreeNodesRefreshTask(AbstractSignDialog dialog, TreeNode[] nodes) {
		this.dialog = dialog;
		this.nodes = nodes;
	}

	@Override
	public void run() {
		// A TreePath needs at least one node, so null or empty does nothing.
		if (nodes == null || nodes.length == 0)
			return;
		TreePath path = new TreePath(nodes);
		// Expanding the parent shows the last node; a root-only path has no parent, so it is
		// expanded itself.
		dialog.tree.expandPath(path.getParentPath() != null ? path.getParentPath() : path);
		dialog.tree.scrollPathToVisible(path);
		dialog.refreshTree();
	}
}
