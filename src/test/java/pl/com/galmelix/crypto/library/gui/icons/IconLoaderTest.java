/*
 * A path with no image behind it must still give an icon, a 16 by 16 blank, rather than null or an
 * exception.
 */
package pl.com.galmelix.crypto.library.gui.icons;

import static org.junit.Assert.assertEquals;

import javax.swing.Icon;

import org.junit.Test;

public class IconLoaderTest {

	@Test
	public void aMissingImageIsTheBlankPlaceholder() {
		Icon icon = IconLoader.getIcon("no/such/image.png");
		assertEquals(16, icon.getIconWidth());
		assertEquals(16, icon.getIconHeight());
	}
}
