/*
 * Runs the key and certificate store initialization for a KeyCertSelectionDialog on a worker
 * thread, posting busy, progress and hide-progress tasks to the Swing event thread around the
 * work. Each pass asks the dialog's store to initialize and, on failure, may show a dialog
 * synchronously and try again while that dialog is confirmed. IO and native-link errors are logged
 * and mapped to messages from a decoded string table. Whatever the outcome, the combos are
 * reloaded and the start button is re-enabled at the end.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.util.StringUtil;

class SignatureThread extends Thread
{
	final KeyCertSelectionDialog window;
	
	/**
	 * Passed unchanged to each store initialization call in the loop.
	 */
	boolean retry = false;
	
	public SignatureThread(KeyCertSelectionDialog window, boolean retry)
	{
		this.window = window;
		this.retry = retry;
	}
	
	@Override
	public void run()
	{
		// value supplied by the dialog; when it is missing the thread takes the shortened paths below
		String[] flags = KeyCertSelectionDialog.getStrings2();
		// Cleared first so the loop below runs at least once.
		KeyCertSelectionDialog.setInitialized(window, false);
		SwingUtilities.invokeLater(new ShowBusyTask(this));
		while (!KeyCertSelectionDialog.isInitialized(window))
		{
			SwingUtilities.invokeLater(new ShowProgressTask(this));
			try
			{
				// A true result ends the loop at the next condition check.
				KeyCertSelectionDialog.setInitialized(window, KeyCertSelectionDialog.getKeyCertStore(window).a(retry));
				if (flags == null)
				{
					// the start button is re-enabled and the loop ends, as after a search
					KeyCertSelectionDialog.getStartButton(window).setEnabled(true);
					break;
				}
				// Jumping back to the loop test ends the loop, since the flag is now true.
				if (KeyCertSelectionDialog.isInitialized(window))
					continue;
				try
				{
					// Blocks this worker until the dialog task has run on the event thread, so the
					// finally block reads the handler only afterwards.
					SwingUtilities.invokeAndWait(new ShowDialogTask(this));
				} catch (Exception ex)
				{
					if (KeyCertSelectionDialog.getLogger(window) != null)
						KeyCertSelectionDialog.getLogger(window).log(Level.SEVERE, MessageManager.getMessage(strings[8]), ex);
					break;
				}
				finally
				{
					// an unconfirmed dialog ends the loop, a confirmed one is cleared for the next attempt
					if (!KeyCertSelectionDialog.getHandler(window).isConfirmed())
						break;
					// Clearing the handler lets the next attempt install a fresh one.
					KeyCertSelectionDialog.setHandler(window, null);
				}
				continue;
			} 
			catch (IOException ex)
			{
				if (KeyCertSelectionDialog.getLogger(window) != null)
					KeyCertSelectionDialog.getLogger(window).log(Level.SEVERE, MessageManager.getMessage(strings[7]), ex);
				String p11Message = ex.getMessage();
				boolean empty = StringUtil.isEmpty(p11Message);
				// Without the flags both messages may be shown: the extra one only when the
				// exception text is empty, the generic one always.
				if (flags == null) {
					if (empty)
						KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[0]) + strings[2]);
					KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[10]));
				} else if (empty || (p11Message.toUpperCase().indexOf(strings[4].toUpperCase()) <= 0)) {
					KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[10]));
					
				} else {
					KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[0]) + strings[2]);
				}
			} catch (UnsatisfiedLinkError ex)
			{
				if (KeyCertSelectionDialog.getLogger(window) != null)
					KeyCertSelectionDialog.getLogger(window).log(Level.SEVERE, MessageManager.getMessage(strings[6]), ex);
				String p11UnsatisfiedLinkMessage = ex.getMessage();
				boolean empty = StringUtil.isEmpty(p11UnsatisfiedLinkMessage);
				if (flags == null) {
					KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[1]) + strings[5]);
					KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[9]));
				} else if (empty || (p11UnsatisfiedLinkMessage.toUpperCase().indexOf(strings[3].toUpperCase()) < 0)) {
					KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[9]));
					
				} else {
					KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[1]) + strings[5]);
				}
			} catch (Throwable t)
			{
				// Without the flags the throwable is not logged, only reported.
				if (flags != null && KeyCertSelectionDialog.getLogger(window) != null)
					KeyCertSelectionDialog.getLogger(window).log(Level.SEVERE, MessageManager.getMessage(strings[6]), t);
				KeyCertSelectionDialog.dispatchShowError(window, MessageManager.getMessage(strings[9]));
			}
			// Every caught error reaches this break, so only the continue paths above start
			// another attempt.
			break;
		}
		SwingUtilities.invokeLater(new HideProgressTask(this));
		// A null event is passed, so the reload does not depend on any selection change.
		KeyCertSelectionDialog.dispatchReloadCombos(window, (ItemEvent) null);
		KeyCertSelectionDialog.getStartButton(window).setEnabled(true);
	}
	
	private static final String[] strings;
	
	// decodes the string table, two blocks with different keys
	static
	{
		// Sized for the eleven entries read through indexes 0 to 10.
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '$';
		int pos = -1;
		int key = 10;
		boolean secondPart = false;
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 1;
					break;
				case 5:
					mask = 74;
					break;
				default:
					mask = 39;
					break;
				}
				// Each character is XORed with the block key combined with a mask that repeats
				// every seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// After a part is decoded, the character following it gives the length of the next
			// part.
			if ((pos += partLength) < dataLength)
			{
				partLength = data.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			data = "";
			dataLength = "".length();
			partLength = '\u0013';
			pos = -1;
			key = 69;
			secondPart = true;
		}
		strings = decoded;
	}
}
