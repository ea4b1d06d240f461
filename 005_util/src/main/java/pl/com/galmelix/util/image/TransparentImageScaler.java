/*
 * Computes an aspect-preserving output size, turns it into per-axis scale factors, and lets a
 * bilinear AffineTransformOp write into a destination image of that size. Because PNG is the
 * default format, transparency is kept through the byte[] overloads of AbstractImageScaler.
 */
package pl.com.galmelix.util.image;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.Timer;

/**
 * Bilinear scaler that keeps the source image type (ARGB for custom types), so alpha survives; its default output format
 * is PNG to keep that transparency.
 */
public class TransparentImageScaler extends AbstractImageScaler
{

	@Override
	public String getDefaultTargetImageFormat()
	{

		return "png";

	} // getDefaultTargetImageFormat

	@Override
	public BufferedImage scale(BufferedImage imageSource, int width,
			int height, String targetImageFormat)
	{

		ParameterValidator.assertNotNull("imageSource", imageSource);
		ParameterValidator.assertPositiveNumber("width", width);
		ParameterValidator.assertPositiveNumber("height", height);
		ParameterValidator.assertNotEmpty("targetImageFormat", targetImageFormat);

		Timer timer = new Timer();
		timer.start();

		int resultantWidth, resultantHeight;

		int widthIN = imageSource.getWidth(null);
		int heightIN = imageSource.getHeight(null);
		int widthOUT = width;
		// Example: 400x300 into 100x100 gives 100x75, since 100*300/400 is 75, which fits.
		int heightOUT = widthOUT * heightIN / widthIN;

		if(heightOUT > height)
		{

			heightOUT = height;
			widthOUT = heightOUT * widthIN / heightIN;

		} // if

		resultantWidth = widthOUT;
		resultantHeight = heightOUT;

		// The factors are the fitted size over the source size, 0.25 and 0.25 in the example.
		// After truncation they can differ slightly, so the two axes may scale by marginally
		// different amounts.
		double scaleX = (double) resultantWidth / widthIN;
		double scaleY = (double) resultantHeight / heightIN;

		AffineTransform scaleTransform = AffineTransform.getScaleInstance(scaleX, scaleY);
		AffineTransformOp bilinearScaleOp = new AffineTransformOp(scaleTransform, AffineTransformOp.TYPE_BILINEAR);
		// The filter renders into the supplied destination, which is sized to the fitted
		// dimensions, and returns it.
		BufferedImage imageTarget = bilinearScaleOp.filter(
				imageSource, new BufferedImage(resultantWidth, resultantHeight,
						imageSource.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : imageSource.getType()));

		timer.stop();
		System.err.println("TransparentImageScaler.scale(..., " + width + ", " + height + ") -> " + timer.getTimeString());

		return imageTarget;

	} // scale

} // TransparentImageScaler
