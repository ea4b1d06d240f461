/*
 * Sets a tree path's value in the view, records the node as the owner's current node, then selects
 * that node's item in the view, in that order.
 */
package pl.com.galmelix.crypto.library;

import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.library.helper.TaskListTreeNode;

class TreeNodeUpdateTask implements Runnable {
	final CryptoWorkspace owner;
	final TreePath path;
	final Object value;
	final TaskListTreeNode node;
	@Override
	public void run() {
		owner.view.setNodeValue(path, value);
		owner.setCurrentNode(node);
		owner.view.selectItem(node.getItem());
	}
	TreeNodeUpdateTask(CryptoWorkspace owner, TreePath path, Object value, TaskListTreeNode node) {
		this.owner = owner;
		this.path = path;
		this.value = value;
		this.node = node;
	}
	
} // end TreeNodeUpdateTask
