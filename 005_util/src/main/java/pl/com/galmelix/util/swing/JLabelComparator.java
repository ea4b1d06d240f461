/*
 * Orders labels by String.compareTo of their text, so "B" sorts before "a".
 */
package pl.com.galmelix.util.swing;

import java.util.Comparator;

import javax.swing.JLabel;

public class JLabelComparator implements Comparator<JLabel>
{
	@Override
	public int compare(JLabel l1, JLabel l2)
	{
		return l1.getText().compareTo(l2.getText());
	}
}
