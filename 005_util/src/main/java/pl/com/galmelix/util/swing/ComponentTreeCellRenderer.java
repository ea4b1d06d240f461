/*
 * Renders tree nodes by showing each node's user object. A Component is returned as it is;
 * anything else is wrapped in a new JLabel showing its text. Colors come from the inherited
 * DefaultTreeCellRenderer settings, but the renderer itself is never returned.
 */
package pl.com.galmelix.util.swing;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ComponentTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = -6314374039310566625L;
	
	private boolean defaultOpaque = false;
	private boolean reactToSelection = true;
	
	public ComponentTreeCellRenderer()
	{
		
	}
	
	public ComponentTreeCellRenderer(boolean defaultOpaque)
	{
		this.defaultOpaque = defaultOpaque;
	}
	
	public ComponentTreeCellRenderer(boolean defaultOpaque, boolean reactToSelection)
	{
		this.defaultOpaque = defaultOpaque;
		this.reactToSelection = reactToSelection;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
	{
		// Only DefaultMutableTreeNode values are accepted, so a tree built from other node types
		// throws on every paint.
		if(!(value instanceof DefaultMutableTreeNode))
		{
			throw new IllegalArgumentException("Argument 'value' is not javax.swing.tree.DefaultMutableTreeNode");
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object userObject = node.getUserObject();
		Component component = null;
		if(userObject instanceof Component)
		{
			component = (Component) userObject;
		}
		else
		{
			// A fresh label is built on each call, so no state carries over from one row to the
			// next.
			component = new JLabel(userObject.toString());
		}
		
		// The expanded, leaf and hasFocus arguments play no part in the result.
		if(reactToSelection)
		{
			if(isSelected)
			{
				component.setForeground(getTextSelectionColor());
				component.setBackground(getBackgroundSelectionColor());
			}
			else
			{
				component.setForeground(getTextNonSelectionColor());
				component.setBackground(getBackgroundNonSelectionColor());
			}
		}
		
		// This is needed for the background color to be painted behind a non-opaque JComponent.
		if(defaultOpaque)
		{
			if(component instanceof JComponent)
			{
				((JComponent) component).setOpaque(true);
			}
		}
		
		return component;
	}
}
