/*
 * Read-only table model that holds rows of JLabels, one label per column, under column names fixed
 * at construction. Rows are appended or cleared as whole arrays and can be reordered by the label
 * text of one column.
 */
package pl.com.galmelix.util.swing;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public class JLabelTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1484995179049099182L;

	private String[] columnNames = null;
	private ArrayList<JLabel[]> rows = null;

	public JLabelTableModel(String[] columnNames)
	{
		super();
		// At least one column is required; a null or empty array is rejected.
		if(columnNames == null || columnNames.length == 0)
		{
			throw new IllegalArgumentException();
		}
		this.columnNames = columnNames;
		rows = new ArrayList<JLabel[]>();
	}

	public void addRow(JLabel[] row)
	{
		// Each row must have exactly one label per column, so every column index that is valid for
		// the table is also valid for the row.
		if(row == null || row.length != columnNames.length)
		{
			throw new IllegalArgumentException();
		}
		rows.add(row);
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int idx)
	{
		return columnNames[idx];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return ((Object[]) rows.get(rowIndex))[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int idx)
	{
		return JLabel.class;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public void clear()
	{
		rows.clear();
	}

	// bubble sort by the label text of the given column
	public void sort(int columnIdx)
	{
		if(rows.size() > 0)
		{
			boolean flag = false;
			do
			{
				flag = false;
				for(int i = 0; i < rows.size() - 1; i++)
				{
					JLabel[] rowA = rows.get(i);
					JLabel[] rowB = rows.get(i + 1);
					String textA = rowA[columnIdx].getText();
					String textB = rowB[columnIdx].getText();

					// Swaps when A's text sorts after B's, giving ascending order; equal texts
					// never swap. For "c", "a", "b", the first pass swaps twice to give "a", "b",
					// "c", and a second pass with no swaps ends the loop.
					if(textA.compareTo(textB) > 0)
					{
						rows.set(i, rowB);
						rows.set(i + 1, rowA);
						flag = true;
					}
				}
			} while(flag);
		}
	}
}
