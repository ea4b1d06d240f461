/*
 * Forwards a click on the OK button to PinDialog.confirm, passing the dialog this listener was
 * built for and the event.
 */
package pl.com.galmelix.crypto.provider.toolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk OK okna PIN-u: zatwierdza wpisany PIN
 */
class OkButtonListener implements ActionListener {

    private final PinDialog dialog;

    OkButtonListener(PinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PinDialog.confirm(dialog, e);
    }
}
