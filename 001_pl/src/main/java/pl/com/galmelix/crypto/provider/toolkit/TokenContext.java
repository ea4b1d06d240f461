package pl.com.galmelix.crypto.provider.toolkit;

/**
 * Kontekst tokena, przypisany do jego opisu (TokenDescription)
 */
public class TokenContext {
}
