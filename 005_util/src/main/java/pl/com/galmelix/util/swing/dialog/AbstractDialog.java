package pl.com.galmelix.util.swing.dialog;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the application's dialogs, with placement helpers.
 */
public abstract class AbstractDialog extends JDialog
{
    public AbstractDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
    }

    /**
     * Centres the dialog on the screen.
     */
    protected void setLocationByScreen()
    {
        // Centring uses the dialog's current size, so call this after pack() or setSize.
        setLocationRelativeTo(null);
    }

    /**
     * Centres the dialog over the frame, or on the screen when the frame is null or hidden.
     */
    protected void setLocationByFrame(Frame frame)
    {
        setLocationRelativeTo(frame);
    }
}
