/*
 * Renders the java.io.File entries of a JList with one reused label that shows the file's name
 * and, later, its system icon. It counts calls per list model and treats a change in the model's
 * hash code as a new model. Icons stay off until the count passes the model size, so the first
 * round of painting skips the icon lookup.
 */
package pl.com.galmelix.util.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileSystemView;

public class FileListCellRenderer extends JLabel implements ListCellRenderer
{
	private static final long serialVersionUID = -5361615331955472405L;
	
	/**
	 * Counts render calls since the model was last seen to change; it is reset when hashCodeList
	 * no longer matches.
	 */
	private int count = 0;
	private int hashCodeList = 0;
	
	private boolean useSystemDisplayName = false;
	
	private FileSystemView fileSystemView = null;
	
	public FileListCellRenderer()
	{
		this(false);
	}

	public FileListCellRenderer(boolean useSystemDisplayName)
	{
		super();
		this.useSystemDisplayName = useSystemDisplayName;
		setOpaque(true);
		// A JFileChooser is built only to borrow its FileSystemView for display names and icons.
		fileSystemView = new JFileChooser().getFileSystemView();
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		if(!(value instanceof java.io.File))
		{
			throw new IllegalArgumentException("Argument 'value' is not java.io.File");
		}
		if(list.getModel().hashCode() != hashCodeList)
		{
			count = 0;
			hashCodeList = list.getModel().hashCode();
		}
		count++;

		if(isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		
		File f = (File) value;
		if(useSystemDisplayName)
		{
			String name = f.getName();
			String displayName = fileSystemView.getSystemDisplayName(f);
			// Restores any tail the display name dropped: a name of "report.txt" with a display
			// name of "report" gives "report" + ".txt".
			if(name != null && name.length() > 0 && name.startsWith(displayName))
			{
				displayName = displayName + name.substring(displayName.length());
			}
			setText(displayName);
		}
		else
		{
			setText(f.getName());
		}
		
		// icons are only loaded once every list entry has been rendered at least once
		try
		{
			// With 3 files, calls 1 to 3 set no icon and calls from 4 onward fetch one.
			if(count <= list.getModel().getSize())
			{
				setIcon(null);
			}
			else
			{
				setIcon(fileSystemView.getSystemIcon(f));
			}
		}
		catch(Throwable th)
		{
			// Any failure in the icon lookup, errors included, just leaves the cell without an
			// icon.
			setIcon(null);
		}
		
		return this;
	}
}
