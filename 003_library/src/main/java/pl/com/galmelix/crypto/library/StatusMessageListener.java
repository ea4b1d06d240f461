/*
 * Reacts to a status message by marking the workspace's current node processed, reporting the
 * message against that node's targets, and refreshing and updating the node. It finishes by
 * refreshing the view's status. Outside mode zero it also shows a message from the library's
 * message manager, guarded by the owner's shown flag.
 */
package pl.com.galmelix.crypto.library;

import pl.com.galmelix.crypto.library.gui.StatusListener;
import pl.com.galmelix.crypto.library.c.MessageManagerLib;

public class StatusMessageListener implements StatusListener {
	final CryptoWorkspace owner;
	/* (non-Javadoc)
	 * @see pl.com.galmelix.crypto.library.gui.StatusListener#onStatusMessage(java.lang.String)
	 */
	@Override
	public void onStatusMessage(String message) {
		owner.getCurrentNode().setProcessed(true);
		int mode = CryptoWorkspace.getMode();
		if(mode != 0) {
			// Outside mode zero, a finished node (completed, failed or cancelled) is reported on
			// its primary target and any other node on its secondary target.
			if(owner.getCurrentNode().isCompleted() || owner.getCurrentNode().isFailed() || owner.getCurrentNode().isCancelled()) {
				owner.reporter.report(owner.getCurrentNode().getPrimaryTarget(), message, 2999);
			} else {
				owner.reporter.report(owner.getCurrentNode().getSecondaryTarget(), message, 2999);
			}
		} else {
			// In mode zero the message goes to both targets.
			owner.reporter.report(owner.getCurrentNode().getPrimaryTarget(), message, 2999);
			owner.reporter.report(owner.getCurrentNode().getSecondaryTarget(), message, 2999);
		}
		owner.refreshNode(owner.getCurrentNode());
		// updateNode is always passed false here, whatever the node's state.
		owner.updateNode(owner.getCurrentNode(), false);
		if(mode != 0) {
			// the message is shown only once
			if(!owner.isMessageShown()) {
				owner.setMessageShown(true);
				owner.view.showMessage(MessageManagerLib.getMessage(messageKey));
				owner.onMessageShown();
			}
		}
		owner.view.refreshStatus();
	}
	private static final String messageKey;
	
	public StatusMessageListener(CryptoWorkspace owner) {
		this.owner = owner;
	}

	static {
		// XOR-decode the stored literal
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int key;
			switch(i % 7) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 56;
				break;
			case 4:
				key = 103;
				break;
			case 5:
				key = 70;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ 104 ^ key);
			i++;
		} while(i < chars.length);
		messageKey = new String(chars).intern();
	}
}
