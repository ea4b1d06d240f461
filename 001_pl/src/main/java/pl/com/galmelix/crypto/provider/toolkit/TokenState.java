package pl.com.galmelix.crypto.provider.toolkit;

/**
 * Stan tokena, eksportowany przez TokenExporter
 */
public enum TokenState {
}
