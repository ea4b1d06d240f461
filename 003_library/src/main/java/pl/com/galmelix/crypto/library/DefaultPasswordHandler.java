/*
 * Asks for a key password on the console and counts the attempts. A first request sets the count
 * to 1 and each retry adds one, so with the default limit of 3 the fourth attempt is refused with
 * code 3001. With no console, or when input is cancelled, code 3003 is thrown.
 */
package pl.com.galmelix.crypto.library;

import java.io.Console;
import java.text.MessageFormat;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;

/**
 * Password handler used when the caller gives no password: it asks on the
 * console. Without a console no password can be had.
 */
public class DefaultPasswordHandler implements IPasswordHandler {

	private int maxCount = 3;
	private int count = 0;

	@Override
	public void setMaxPasswordCount(int count) {
		this.maxCount = count;
	}

	@Override
	public void getPassword(KeyCertInfo info, PasswordContainer container, boolean retry)
			throws PasswordException {
		Console console = System.console();
		if (console == null) {
			throw new PasswordException(MessageManager.getMessage("password.none"), 3003);
		}
		count = retry ? count + 1 : 1;
		if (count > maxCount) {
			throw new PasswordException(MessageManager.getMessage("password.tooMany"), 3001);
		}
		char[] password = console.readPassword("%s",
				MessageFormat.format(MessageManager.getMessage("password.prompt"), info.getBasicSubject()));
		// readPassword gives null at the end of console input, and this counts as a cancel.
		if (password == null) {
			throw new PasswordException(MessageManager.getMessage("password.cancelled"), 3003);
		}
		container.setPasswordValidity(info, password, 1);
	}

	/**
	 * Token passwords are never asked for, and the container is left unchanged.
	 */
	@Override
	public void getPassword(TokenDescription description, PasswordContainer container, boolean retry)
			throws PasswordException {
	}
}
