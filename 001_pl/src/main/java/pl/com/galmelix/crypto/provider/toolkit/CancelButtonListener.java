/*
 * Forwards a click on the Cancel button to PinDialog.cancel, passing the dialog this listener was
 * built for and the event.
 */
package pl.com.galmelix.crypto.provider.toolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przycisk Anuluj okna PIN-u: zamyka okno bez PIN-u
 */
class CancelButtonListener implements ActionListener {

    private final PinDialog dialog;

    CancelButtonListener(PinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PinDialog.cancel(dialog, e);
    }
}
