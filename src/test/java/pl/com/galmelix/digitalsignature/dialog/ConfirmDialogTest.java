/*
 * Drives ConfirmDialog without a user. On the event thread, a Swing timer is started just before
 * the dialog is created. The timer polls the open windows, finds the wanted button by its text and
 * clicks it, and the test then reads isConfirmed.
 */
package pl.com.galmelix.digitalsignature.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Test;

public class ConfirmDialogTest {

	/** Presses the button of the open question once it shows. */
	private static void press(String text) {
		// Fires every 100 ms on the event thread until a showing dialog holds the button. It stops
		// before clicking, so the button is pressed only once.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					AbstractButton button = find(window, text);
					if (button != null) {
						timer.stop();
						button.doClick();
					}
				}
			}
		});
		timer.start();
	}

	private static AbstractButton find(Container container, String text) {
		for (Component child : container.getComponents()) {
			// Searches nested containers depth-first. The first button whose text matches is
			// returned, and null is returned when none matches.
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = find((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static boolean ask(String answer) throws Exception {
		// A one-element array lets the lambda that runs on the event thread hand the answer back.
		boolean[] confirmed = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			press(answer);
			confirmed[0] = new ConfirmDialog(null, "keys", "search again?").isConfirmed();
		});
		return confirmed[0];
	}

	@Test
	public void okConfirmsAndCancelDoesNot() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The button texts come from the look and feel, so the match works whatever locale it
		// uses.
		assertTrue(ask(UIManager.getString("OptionPane.okButtonText")));
		assertFalse(ask(UIManager.getString("OptionPane.cancelButtonText")));
	}
}
