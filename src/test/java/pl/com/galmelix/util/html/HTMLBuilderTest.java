/*
 * Checks the HTML text that HTMLBuilder produces for a styled table, and how it escapes text.
 */
package pl.com.galmelix.util.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLBuilderTest {

	@Test
	public void buildsTableWithEscapedStyledCells() {
		HTMLBuilder html = new HTMLBuilder();
		// The null third value writes no attribute.
		html.openTABLE(new HTMLTableAttributes(1, "100%", null));
		html.openTR();
		html.addTD("Nazwa & typ", new HTMLTextAttributes(HTMLColor.RED, true, false));
		html.addTD("x", new HTMLAlignAttributes("right", null));
		html.closeTR();
		html.closeTABLE();

		assertEquals("<html><table border=\"1\" width=\"100%\"><tr>"
				+ "<td><font color=\"red\"><b>Nazwa &amp; typ</b></font></td>"
				+ "<td align=\"right\">x</td></tr></table></html>", html.toHTMLString());
	}

	@Test
	public void htmlSnapshotRestoresNbspAndLeavesBuilderUsable() {
		HTMLBuilder html = new HTMLBuilder();
		// The buffer keeps the & escaped. Only toHTMLString turns &amp;nbsp; back into &nbsp;, and
		// the buffer stays unchanged for later calls such as addBR.
		html.addText("a&nbsp;b");
		assertEquals("<html>a&nbsp;b</html>", html.toHTMLString());
		html.addBR();
		assertEquals("a&amp;nbsp;b<br>", html.toString());
	}
}
