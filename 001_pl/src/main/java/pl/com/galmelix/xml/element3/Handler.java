package pl.com.galmelix.xml.element3;

/**
 * Handles the coded content of a codec element.
 */
public interface Handler {
}
