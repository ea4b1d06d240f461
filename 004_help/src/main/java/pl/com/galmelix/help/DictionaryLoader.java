package pl.com.galmelix.help;

/**
 * Loader of the help dictionary, the parent that AttributeHandler (the SAX handler collecting the
 * dictionary's entries) is created for. No code calls a member of it yet.
 */
public class DictionaryLoader {
}
