/*
 * Static helpers that build a JLabel from text plus an optional icon, alignment, border and font
 * in one call. Each overload fills in defaults for the values it does not take and forwards to one
 * of three full versions. One sets only a border, one restyles the label's default font, and one
 * sets a given Font.
 */
package pl.com.galmelix.util.swing;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class JLabelFactory
{
    /**
     * Private, so the class is only used through its static methods.
     */
    private JLabelFactory()
    {
        
    }
    
    public static JLabel getLabel(String text, Border border)
    {
        // The null goes into the icon slot, and the Border argument's type selects the Icon,
        // Border overload.
        return getLabel(text, null, border);
    }
    
    public static JLabel getLabel(String text, Icon icon)
    {
        // LEADING alignment puts the text at the start of the reading direction; no border is set.
        return getLabel(text, icon, SwingConstants.LEADING, null);
    }
    
    public static JLabel getLabel(String text, Icon icon, Border border)
    {
        return getLabel(text, icon, SwingConstants.LEADING, border);
    }
    
    public static JLabel getLabel(String text, int horizontalAlignment, Border border)
    {
        return getLabel(text, null, horizontalAlignment, border);
    }
    
    public static JLabel getLabel(String text, Icon icon, int horizontalAlignment, Border border)
    {
        JLabel result = new JLabel(text, icon, horizontalAlignment);
        result.setBorder(border);
        return result;
    }
    
    public static JLabel getLabel(String text, int fontStyle)
    {
        // With two nulls and an int, only the Icon, Border, int overload fits, so the int is read
        // as a font style.
        return getLabel(text, null, null, fontStyle);
    }
    
    public static JLabel getLabel(String text, Border border, int fontStyle)
    {
        return getLabel(text, null, border, fontStyle);
    }
    
    public static JLabel getLabel(String text, Icon icon, int fontStyle)
    {
        return getLabel(text, icon, null, fontStyle);
    }
    
    public static JLabel getLabel(String text, Icon icon, Border border, int fontStyle)
    {
        return getLabel(text, icon, SwingConstants.LEADING, border, fontStyle);
    }
    
    public static JLabel getLabel(String text, Icon icon, int horizontalAlignment, Border border, int fontStyle)
    {
        JLabel result = new JLabel(text, icon, horizontalAlignment);
        result.setBorder(border);
        // An int argument picks deriveFont(int style), which keeps the current size; Font.BOLD
        // gives a bold label at the default size, while a float would change the size instead.
        result.setFont(result.getFont().deriveFont(fontStyle));
        return result;
    }
    
    public static JLabel getLabel(String text, Font font)
    {
        return getLabel(text, null, null, font);
    }
    
    public static JLabel getLabel(String text, Border border, Font font)
    {
        return getLabel(text, null, border, font);
    }
    
    public static JLabel getLabel(String text, Icon icon, Font font)
    {
        return getLabel(text, icon, null, font);
    }
    
    public static JLabel getLabel(String text, Icon icon, Border border, Font font)
    {
        return getLabel(text, icon, SwingConstants.LEADING, border, font);
    }
    
    public static JLabel getLabel(String text, Icon icon, int horizontalAlignment, Border border, Font font)
    {
        JLabel result = new JLabel(text, icon, horizontalAlignment);
        result.setBorder(border);
        // A null font makes the label inherit its parent's font.
        result.setFont(font);
        return result;
    }
}
