/*
 * Lets an element write its markup into a shared StringBuilder.
 */
package pl.com.galmelix.util.html;

public interface HTMLSimpleElement {
	public void toStringBuilder(final StringBuilder sb);
}
