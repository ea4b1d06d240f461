package pl.com.galmelix.util.swing;

import java.awt.Color;

/**
 * Swing helpers.
 */
public class SwingHelper
{
    private SwingHelper()
    {
    }

    /**
     * Colour from an HTML hex code such as "#FF0000".
     */
    public static Color getColor(String hex)
    {
        // "#FF0000" gives red (255, 0, 0). Malformed text throws NumberFormatException.
        return Color.decode(hex);
    }
}
