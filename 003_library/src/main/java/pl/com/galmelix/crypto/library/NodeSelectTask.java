/*
 * Runnable that passes a tree node and its selected flag to the owner's updateNode, on whatever
 * thread runs it.
 */
package pl.com.galmelix.crypto.library;

import pl.com.galmelix.crypto.library.helper.TaskListTreeNode;

class NodeSelectTask implements Runnable {
	final TaskListTreeNode node;
	final boolean selected;
	final CryptoWorkspace owner;
	@Override
	public void run() {
		owner.updateNode(node, selected);
	}
	NodeSelectTask(CryptoWorkspace owner, TaskListTreeNode node, boolean selected) {
		this.owner = owner;
		this.node = node;
		this.selected = selected;
	}
	
} // end NodeSelectTask
