/*
 * Supplies a PIN to the crypto provider by reading a shared PinDialog. On a repeat request it
 * registers itself as the dialog's confirm listener and polls until the user cancels or confirms;
 * otherwise it reads the dialog state once. Cancellation on a repeat, or a null PIN, raises
 * PasswordException with code 3003. A PIN is written into the container only when ClientDetector
 * reports detection.
 */
package pl.com.galmelix.crypto.library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galmelix.logging.EventLogger;
import pl.com.galmelix.logging.LogMessages;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.gui.PinDialog;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;
import pl.com.galmelix.environment.detection.ClientDetector;

public class GuiPasswordHandler implements IPasswordHandler, ActionListener {
    private PinDialog dialog = null;

    private boolean actionTriggered = false;

    public GuiPasswordHandler(PinDialog dialog) {
        this.dialog = dialog;
    }

    public void getPassword(TokenDescription desc, PasswordContainer passwordContainer, boolean repeat) throws PasswordException {
    }

    /**
     * Synchronized so one caller at a time drives the shared dialog and the actionTriggered flag.
     */
    synchronized public void getPassword(KeyCertInfo kci, PasswordContainer passwordContainer, boolean repeat) throws PasswordException {
        boolean diplayOperatorWindow = true;
        if (repeat) {
            EventLogger.log(Level.INFO, LogMessages.DISPLAY_PIN_WINDOW);
            // Cleared before registering so a confirm from an earlier prompt cannot end this wait
            // at once.
            actionTriggered = false;
            dialog.setRepeat(repeat);
            dialog.addConfirmListener(this);
            // False makes the loop below poll instead of reading the dialog once.
            diplayOperatorWindow = false;
        }
        boolean cancelled;
        // poll the dialog until it is cancelled or confirmed
        while (true) {
            if (diplayOperatorWindow) {
                cancelled = dialog.isCancelled();
                break;
            } else {
                try {
                    // An interrupt is swallowed, which clears the thread's interrupt status, and
                    // polling continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                cancelled = dialog.isCancelled();
            }
            if (cancelled || actionTriggered) {
                diplayOperatorWindow = true;
            } else {
                diplayOperatorWindow = false;
            }
        }
        // A cancel without repeat does not throw here and falls through to the PIN check.
        if (cancelled) {
            if (repeat) {
                // Hidden only if still open, so an already closed dialog is left alone.
                if (!dialog.isClosed()) {
                    dialog.setDialogVisible(false);
                }
                // Shares code 3003 with the null-PIN case, so only the message tells the two
                // apart.
                throw new PasswordException(
                        MessageManager
                                .getMessage(messageKeys[1]),
                        3003);
            }
        }
        if (dialog.getPin() != null) {
            // When detection is off, the method returns normally without filling the container.
            if (ClientDetector.isDetected()) {
                passwordContainer.setPasswordValidity(kci, dialog.getPin(),
                        3);
            }
        } else {
            throw new PasswordException(MessageManager
                    .getMessage(messageKeys[0]),
                    3003);
        }
    }

    public void actionPerformed(ActionEvent event) {
        // Makes the polling loop in getPassword stop after its next pass.
        actionTriggered = true;
    }

    public void setMaxPasswordCount(int count) {
    }
    /**
     * Index 0 holds the message key for a missing PIN and index 1 the key for a cancelled prompt.
     */
    private static final String[]
            messageKeys;

    // Decodes the message key table: chunks prefixed by their length, each XOR-ed with a rotating key
    static {
        String[] decoded = new String[2];
        int count = 0;
        String text = "";
        int textLength = text.length();
        char chunkLength = ' ';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = text.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 89;
                        break;
                    case 3:
                        key = 59;
                        break;
                    case 4:
                        key = 61;
                        break;
                    case 5:
                        key = 1;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[i] ^= 103 ^ key;
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= textLength)
                break;
            chunkLength = text.charAt(offset);
        }
        messageKeys = decoded;
    }
}
