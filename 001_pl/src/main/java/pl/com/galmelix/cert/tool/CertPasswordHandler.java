/*
 * Supplies key passwords to a PasswordContainer, choosing between a primary and a confirm password
 * for each request. The choice depends on a static debug flag that all instances share, which
 * defaults to true and which CertificateGenerator reads and resets. In debug mode a retry fails,
 * and the single-password constructor always yields the primary. Otherwise the primary goes only
 * to the key whose certificate equals the one given to setSigningCert, so that setter must run
 * before any request.
 */
package pl.com.galmelix.cert.tool;

import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;

public class CertPasswordHandler implements IPasswordHandler
{
	private char[] password = null,
			confirmPassword = null;

	/**
	 * True only after the single-argument constructor; in debug mode it returns the primary
	 * without consulting signingCert.
	 */
	private boolean usesPrimary = false;

	KeyCertInfo signingCert = null, verifyCert = null;

	public CertPasswordHandler(char[] primary)
	{
		this.password = primary;
		this.confirmPassword = primary;

		this.usesPrimary = true;
	}

	public CertPasswordHandler(char[] primary, char[] confirm)
	{
		this.password = primary;
		this.confirmPassword = confirm;
	}

	@Override
	public void setMaxPasswordCount(int count)
	{
	}

	@Override
	public void getPassword(KeyCertInfo info, PasswordContainer container, boolean retry) 
			throws PasswordException
	{
		boolean debug = isDebugMode();
		// Outside debug mode the retry flag alone decides. A first attempt gets only
		// confirmPassword, while a retry sets password and then confirmPassword for the same key.
		boolean matchingCertificate = retry;

		if (debug)
		{
			if (retry)
			{
				// A second attempt in debug mode ends with code 3001 and the message stored under
				// the decoded key, instead of offering a password again.
				throw new PasswordException(MessageManager.getMessage(errorMessageKey), 3001);
			}

			matchingCertificate = usesPrimary;
			if (matchingCertificate)
			{
				container.setPasswordValidity(info, password, 1);

				return;
			}

			matchingCertificate = CertificateUtils.sameCertificate(signingCert.getCert(), info.getCert());
		}

		if (matchingCertificate)
		{
			container.setPasswordValidity(info, password, 1);

			if (debug)
			{
				return;
			}
		}

		container.setPasswordValidity(info, confirmPassword, 1);
	}

	@Override
	public void getPassword(TokenDescription description, PasswordContainer container, boolean retry) 
			throws PasswordException
	{
	}

	public void setSigningCert(KeyCertInfo signingCert)
	{
		this.signingCert = signingCert;
	}

	public void setVerifyCert(KeyCertInfo verifyCert)
	{
		this.verifyCert = verifyCert;
	}

	private static boolean debugMode = true;

	public static void setDebugMode(boolean debugMode)
	{
		CertPasswordHandler.debugMode = debugMode;
	}

	public static boolean isDebugMode()
	{
		return debugMode;
	}

	public static boolean isReleaseMode()
	{
		return !isDebugMode();
	}

	private static final String errorMessageKey;

	static
	{
		errorMessageKey = decode("", 20);
	}

	// reverses the XOR encoding of the stored string
	private static String decode(String encoded, int seed)
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 7)
			{
			case 0:
				key = 113;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 15;
				break;
			case 4:
				key = 109;
				break;
			case 5:
				key = 49;
				break;
			default:
				key = 24;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

}
