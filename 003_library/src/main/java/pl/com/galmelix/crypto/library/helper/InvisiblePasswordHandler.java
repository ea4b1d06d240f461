package pl.com.galmelix.crypto.library.helper;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;

/**
 * Password handler that gives a password known in advance, without any window.<br/>
 * A repeated request means the password was wrong: it is not given again.
 */
public class InvisiblePasswordHandler implements IPasswordHandler {

	/**
	 * The array is stored as passed, not copied, so later changes to it by the caller show through
	 * here.
	 */
	private final char[] password;

	public InvisiblePasswordHandler(char[] password) {
		this.password = password;
	}

	/**
	 * Ignored, since this handler gives the password at most once anyway.
	 */
	@Override
	public void setMaxPasswordCount(int count) {
	}

	@Override
	public void getPassword(KeyCertInfo info, PasswordContainer container, boolean retry)
			throws PasswordException {
		// A retry means the given password was refused; it is the only one known, so stop.
		if (retry) {
			throw new PasswordException(MessageManager.getMessage("password.wrong"), 3001);
		}
		container.setPasswordValidity(info, password, 1);
	}

	/**
	 * Token requests get no answer: the container is left untouched.
	 */
	@Override
	public void getPassword(TokenDescription description, PasswordContainer container, boolean retry)
			throws PasswordException {
	}
}
