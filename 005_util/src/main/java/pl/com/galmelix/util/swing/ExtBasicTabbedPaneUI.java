package pl.com.galmelix.util.swing;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Basic (look-and-feel independent) UI for the dialogs' tabbed panes.
 */
public class ExtBasicTabbedPaneUI extends BasicTabbedPaneUI
{
}
