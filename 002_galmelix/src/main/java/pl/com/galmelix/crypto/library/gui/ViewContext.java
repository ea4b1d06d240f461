package pl.com.galmelix.crypto.library.gui;

/** The window a panel of signatures or documents is shown in. */
public interface ViewContext {
}
