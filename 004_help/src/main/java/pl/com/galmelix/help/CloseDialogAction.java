/*
 * An action that closes the dialog it was built with by disposing it; BaseDialog registers one in
 * its root pane's action map for the Escape key.
 */
package pl.com.galmelix.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

class CloseDialogAction extends AbstractAction {
    final BaseDialog owner;
    private JDialog dialog = null;
    private static final long serialVersionUID = -7634100579469410929L;

    public CloseDialogAction(BaseDialog owner, JDialog dlg) {
        this.owner = owner;
        this.dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
