package pl.com.galmelix.cert;

import pl.com.galmelix.crypto.common.utils.EngineException;

/**
 * A certificate or token that is valid in form but must not be relied upon (e.g. revoked).
 */
public class TokenException extends EngineException {

	/**
	 * VerificationContext throws this with code 1043 for a revoked certificate.
	 */
	private static final long serialVersionUID = -6180934566217738504L;

	public TokenException(String message, int code) {
		super(message, code);
	}
}
