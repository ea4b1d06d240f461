/*
 * Checks HTMLSimpleTag text. Each tag begins on a new line, indented one space per level, and
 * attributes come out sorted by name. A tag with no content closes itself.
 */
package pl.com.galmelix.util.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLSimpleTagTest {

	@Test
	public void writesIndentedTreeWithSortedAttributes() {
		HTMLSimpleTag table = new HTMLSimpleTag(HTMLSimpleTag.TagName.TABLE)
			.addAttribute(HTMLSimpleAttr.AttrName.WIDTH, "100%")
			.addAttribute(HTMLSimpleAttr.AttrName.BORDER, "1");
		table.addTag(HTMLSimpleTag.TagName.TR).addTag(HTMLSimpleTag.TagName.TD).appendText("x");

		assertEquals("\n<table border=\"1\" width=\"100%\">\n <tr>\n  <td>x\n  </td>\n </tr>\n</table>",
				table.toString());
	}

	@Test
	public void sameAttributeNameReplacesEarlierValue() {
		// A second value for the same attribute name replaces the first.
		HTMLSimpleTag td = new HTMLSimpleTag(HTMLSimpleTag.TagName.TD)
			.addAttribute(HTMLSimpleAttr.AttrName.CLASS, "odd")
			.addAttribute(HTMLSimpleAttr.AttrName.CLASS, "even");

		assertEquals("\n<td class=\"even\" />", td.toString());
	}
}
