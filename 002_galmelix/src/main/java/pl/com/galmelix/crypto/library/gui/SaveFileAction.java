/*
 * Shows a save-file chooser over parent and passes the approved file to owner.saveToFile. The
 * button text, title and error text come from MessageManager, using keys in messageKeys that the
 * static initializer unpacks at class load. The title and the preselected owner.defaultPath are
 * applied only when AbstractSignDialog.getStateFlag() returns null. Any exception from building
 * the chooser or from saving ends in an info dialog carrying the exception message, plus a printed
 * stack trace.
 */
package pl.com.galmelix.crypto.library.gui;

import java.io.File;

import javax.swing.JFileChooser;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialogs2.DialogFactory;

class SaveFileAction implements Runnable {

    final AbstractSignDialog parent;
    final AbstractSignDialog owner;
    
    SaveFileAction(AbstractSignDialog ownerDialog, AbstractSignDialog parentDialog) {
           this.owner = ownerDialog;
           this.parent = parentDialog;
    }

    @Override
    public void run() {
        String topOnTop = AbstractSignDialog.getStateFlag();
        JFileChooser fileDialog = null;
        try {

	        fileDialog = new JFileChooser();
	        fileDialog.setApproveButtonText(MessageManager.getMessage(messageKeys[0]));
	        
	        if (topOnTop == null) {
		        fileDialog.setDialogTitle(MessageManager
	                        .getMessage(messageKeys[2]));
		        if (owner.defaultPath != null) {
		                fileDialog.setSelectedFile(new File(owner.defaultPath));
		        }
	        }
            
	        // Blocks until the chooser closes; cancelling or an error returns something other than
	        // APPROVE_OPTION, so nothing is saved.
	        int returnValue = fileDialog.showSaveDialog(parent);
	        if (returnValue == JFileChooser.APPROVE_OPTION) {
	                File chosenFile = fileDialog.getSelectedFile();
	                owner.saveToFile(chosenFile);
	        }
        } catch (Exception err) {
	        DialogFactory.createInfoDialog(parent,
	                        MessageManager.getMessage(messageKeys[1]),
	                        err.getMessage()).setVisible(true);
	        err.printStackTrace();
	}

}
/**
 * Index 0 is the approve button text, 1 the message passed to the error dialog, and 2 the chooser
 * title.
 */
private static final String[] messageKeys;

    static {
        // the keys are stored xor-encoded in one string; every key after the first is preceded by its length
        String[] keys = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 12;
        int pos = -1;
        while (true) {
            pos++;
            // pos++ steps over the length character read on the previous pass, or from -1 to 0 on
            // entry. Trace: the first chunk spans 0 to 11 and pos becomes 12; if the string is
            // longer, charAt(12) gives the next length n, and the next chunk spans 13 to 12 + n.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 52;
                        break;
                    case 4:
                        key = 23;
                        break;
                    case 5:
                        key = 90;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (77 ^ key));
                i++;
            } while (i < chars.length);
            // keys has three slots, so the packed string must hold at most three chunks.
            keys[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messageKeys = keys;
    }
    
}
