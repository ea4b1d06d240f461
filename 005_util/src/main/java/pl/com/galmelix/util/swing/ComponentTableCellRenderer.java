/*
 * Renders table cells whose values are themselves AWT components, returning the model's own
 * component after recoloring it for the current row. Three flags, set through the constructors or
 * setters, control the output. They choose whether selection colors apply, whether unselected rows
 * alternate backgrounds, and whether the component is made opaque so its background shows.
 */
package pl.com.galmelix.util.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ComponentTableCellRenderer implements TableCellRenderer
{
	private boolean defaultOpaque = false;
	/**
	 * Defaults to true, so selected rows get the table's selection colors unless this is turned
	 * off.
	 */
	private boolean reactToSelection = true;
	
	/**
	 * Only setBackgroundWithStripes changes this; no constructor takes it.
	 */
	private boolean backgroundWithStripes = false;
	
	public ComponentTableCellRenderer()
	{
		
	}
	
	public ComponentTableCellRenderer(boolean defaultOpaque)
	{
		this.defaultOpaque = defaultOpaque;
	}
	
	public ComponentTableCellRenderer(boolean defaultOpaque, boolean reactToSelection)
	{
		this.defaultOpaque = defaultOpaque;
		this.reactToSelection = reactToSelection;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		// Any other value, null included, is rejected, because the returned object has to be the
		// cell value itself.
		if(!(value instanceof java.awt.Component))
		{
			throw new IllegalArgumentException("Argument 'value' is not java.awt.Component");
		}
		Component component = (Component) value;
		
		if(reactToSelection)
		{
			if(isSelected)
			{
				component.setForeground(table.getSelectionForeground());
				component.setBackground(table.getSelectionBackground());
			}
			else
			{
				component.setForeground(table.getForeground());
				if(backgroundWithStripes)
				{
					// Rows 0, 2 and 4 take the background the table's default renderer gives that
					// row; rows 1, 3 and 5 get plain white.
					if(row % 2 == 0)
					{
						// The default renderer is called as unselected, so the borrowed color is
						// the row's normal background and not the selection color.
						Component temp = table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table, "aqq", false, hasFocus, row, column);
						((JComponent) component).setBackground(temp.getBackground());
					}
					else
					{
						((JComponent) component).setBackground(Color.WHITE);
					}
				}
				else
				{
					component.setBackground(table.getBackground());
				}
			}
		}
		else if(backgroundWithStripes)
		{
			// With selection handling off, stripes still apply, but the foreground is left
			// unchanged.
			if(row % 2 == 0)
			{
				Component temp = table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table, "aqq", false, hasFocus, row, column);
				((JComponent) component).setBackground(temp.getBackground());
			}
			else
			{
				((JComponent) component).setBackground(Color.WHITE);
			}
		}
		
		// A non-opaque JComponent may not paint its background, and then the colors set above
		// would not show.
		if(defaultOpaque)
		{
			if(component instanceof JComponent)
			{
				((JComponent) component).setOpaque(true);
			}
		}
		
		return component;
	}
	
	public boolean isDefaultOpaque()
	{
		return defaultOpaque;
	}

	public void setDefaultOpaque(boolean defaultOpaque)
	{
		this.defaultOpaque = defaultOpaque;
	}

	public boolean isReactToSelection()
	{
		return reactToSelection;
	}

	public void setReactToSelection(boolean reactToSelection)
	{
		this.reactToSelection = reactToSelection;
	}

	public boolean isBackgroundWithStripes()
	{
		return backgroundWithStripes;
	}

	public void setBackgroundWithStripes(boolean backgroundWithStripes)
	{
		this.backgroundWithStripes = backgroundWithStripes;
	}
}
