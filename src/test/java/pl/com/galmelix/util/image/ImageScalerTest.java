/*
 * Checks the image scalers. They fit the image into the box while keeping its aspect ratio, the
 * transparent scaler keeps an alpha channel, and a size of zero is refused.
 */
package pl.com.galmelix.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageScalerTest {

	/**
	 * Uses TYPE_INT_ARGB with every pixel left zero, so the source already has alpha.
	 */
	private static BufferedImage image(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	@Test
	public void scalesEncodedImageIntoBoxKeepingAspectRatio() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image(200, 100), "png", png);

		// 200x100 into 50x50: the factor is min(50/200, 50/100) = 0.25, giving 50x25.
		byte[] jpg = new QualityImageScaler().scale(png.toByteArray(), 50, 50);

		BufferedImage result = ImageIO.read(new ByteArrayInputStream(jpg));
		assertEquals(50, result.getWidth());
		assertEquals(25, result.getHeight());
	}

	@Test
	public void tallImageIsFittedToHeight() {
		// 60x120 into 40x40: min(40/60, 40/120) = 1/3, giving 20x40, so height is the limiting
		// side.
		BufferedImage result = new FastImageScaler().scale(image(60, 120), 40, 40);

		assertEquals(20, result.getWidth());
		assertEquals(40, result.getHeight());
	}

	@Test
	public void transparentScalerKeepsAlpha() {
		BufferedImage result = new TransparentImageScaler().scale(image(100, 100), 10, 10);

		assertTrue(result.getColorModel().hasAlpha());
	}

	@Test
	public void transparentScalerTakesGrayWithAlpha() {
		// Gray with alpha has no predefined BufferedImage type, so the image is built from a color
		// model and a raster. The scaler must still return an image with alpha.
		ColorModel gray = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
				Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		BufferedImage image = new BufferedImage(gray, gray.createCompatibleWritableRaster(20, 20), false, null);

		assertTrue(new TransparentImageScaler().scale(image, 10, 10).getColorModel().hasAlpha());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesNonPositiveSize() {
		new QualityImageScaler().scale(image(10, 10), 0, 10);
	}
}
