/*
 * Runnable that turns an icon label into a child tree node. It makes the title label plain and
 * gives the icon label an image from IconLoader, using the class-wide path held in iconPath. It
 * then resets the icon label's font and wraps that label in a new TaskListTreeNode. That new node
 * is appended under the given node.
 */
package pl.com.galmelix.crypto.library;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.helper.TaskListTreeNode;
import pl.com.galmelix.crypto.library.helper.Utils;

class IconNodeTask implements Runnable {
	static {
		// XOR-decode the stored literal
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int key;
			switch(i % 7) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 37;
				break;
			case 4:
				key = 109;
				break;
			case 5:
				key = 8;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] = (char) (chars[i] ^ 120 ^ key);
			i++;
		} while(i < chars.length);
		iconPath = new String(chars).intern();
	}
	final CryptoWorkspace owner;
	final JLabel titleLabel;
	final JLabel iconLabel;
	final TaskListTreeNode node;
	@Override
	public void run() {
		Utils.makePlain(titleLabel);
		iconLabel.setIcon(new ImageIcon(IconLoader.getImage(iconPath)));
		Utils.makeBold(iconLabel);
		Utils.makePlain(iconLabel);
		// The icon label itself becomes the content of the new node, so changes made to that label
		// later show up in the tree.
		TaskListTreeNode sibling = new TaskListTreeNode(iconLabel);
		node.add(sibling);
	}
	IconNodeTask(CryptoWorkspace owner, JLabel titleLabel, JLabel iconLabel, TaskListTreeNode node) {
		this.owner = owner;
		this.titleLabel = titleLabel;
		this.iconLabel = iconLabel;
		this.node = node;
	}
	private static final String iconPath;
	
} // end IconNodeTask
