/*
 * On the watched dialog's first opening, turns off always-on-top for its parent, which must be a
 * ParentFrame. Only when the state flag is null does a missing parent end the handler early.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TopmostResetListener extends WindowAdapter {
    final OperationDialog window;

    TopmostResetListener(OperationDialog dialog) {
        window = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        String str = AbstractSignDialog.getStateFlag();
        Container whichObject = window.getParent();
        if (str == null) {
            if (whichObject == null)
                return;
            whichObject = window.getParent();
        }

        ((ParentFrame)whichObject).setAlwaysOnTop(false);
    }
}
