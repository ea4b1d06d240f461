package pl.com.galmelix.crypto.provider;

/**
 * Zapisany dostawca kluczy, jak go pokazuje lista dostawców; zapisane wpisy to LibraryEntry
 */
public interface ProviderDescriptor {
}
