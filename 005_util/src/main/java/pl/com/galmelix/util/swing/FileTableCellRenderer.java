/*
 * Renders a file table in which every cell holds a java.io.File and picks what to show from the
 * model column: the name with its system icon, the size in bytes, or the last-modified time. A new
 * label is built through JLabelFactory for each cell and then given either selection colors or
 * normal colors.
 */
package pl.com.galmelix.util.swing;

import java.awt.Component;
import java.io.File;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableCellRenderer;

import pl.com.galmelix.util.DateTimeHelper;

public class FileTableCellRenderer implements TableCellRenderer
{
	/**
	 * Adds four pixels of padding on the left and right to keep the text off the grid lines.
	 */
	private static final Border LABEL_BORDER = BorderFactory.createEmptyBorder(0, 4, 0, 4);

	private FileSystemView fileSystemView = null;
	
	public FileTableCellRenderer()
	{
		fileSystemView = new JFileChooser().getFileSystemView();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		if(!(value instanceof java.io.File))
		{
			throw new IllegalArgumentException("Argument 'value' is not java.awt.Component");
		}
		File f = (File) value;
		
		JLabel label = null;
		
		// Mapping to the model index keeps each column's content in place when the user drags
		// columns into a different order.
		switch(table.convertColumnIndexToModel(column))
		{
			case 0:
				label = JLabelFactory.getLabel(f.getName(), fileSystemView.getSystemIcon(f), SwingConstants.LEFT, LABEL_BORDER);
				break;
			case 1:
				// File.length gives 0 for a missing file, so such a row shows "0".
				String text = Long.toString(f.length());
				label = JLabelFactory.getLabel(text, SwingConstants.RIGHT, LABEL_BORDER);
				break;
			case 2:
				// lastModified is in milliseconds since the epoch and is 0 when the file is
				// missing or unreadable.
				text = DateTimeHelper.toString(new Date(f.lastModified()), "yyyy-MM-dd HH:mm");
				label = JLabelFactory.getLabel(text, SwingConstants.CENTER, LABEL_BORDER);
				break;
			default:
				break;
		}
		
		if(isSelected)
		{
			label.setForeground(table.getSelectionForeground());
			label.setBackground(table.getSelectionBackground());
		}
		else
		{
			label.setForeground(table.getForeground());
			label.setBackground(table.getBackground());
		}
		
		return label;
	}
}
