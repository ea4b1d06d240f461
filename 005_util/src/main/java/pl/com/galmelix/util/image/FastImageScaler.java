/*
 * Scales by pixel replication: the BufferedImage is fed through a ReplicateScaleFilter, which
 * repeats or drops source pixels without blending. The result is then redrawn into an RGB
 * BufferedImage and returned, and the elapsed time is printed to standard error.
 */
package pl.com.galmelix.util.image;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;

import javax.swing.ImageIcon;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.Timer;

public class FastImageScaler extends AbstractImageScaler
{

  public BufferedImage scale(
      BufferedImage imageSource,
      int width, int height,
      String targetImageFormat)
  {

    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    ParameterValidator.assertNotEmpty("targetImageFormat", targetImageFormat);
    
    Timer timer = new Timer(); timer.start();

    int widthIN = imageSource.getWidth();
    int heightIN = imageSource.getHeight();
    int widthOUT = width;
    // Fits the output inside width by height while keeping the aspect ratio, with integer division
    // truncating. For example, 800x600 into 200x200 gives 200x150, while 600x800 gives a height of
    // 266, which is over 200, so the branch yields 150x200.
    int heightOUT = widthOUT * heightIN / widthIN;

    if(heightOUT > height)
    {

      heightOUT = height;
      widthOUT = heightOUT * widthIN / heightIN;

    } // if

    ImageFilter replicate =
        new ReplicateScaleFilter(widthOUT, heightOUT);

    ImageProducer producer = new FilteredImageSource(
        imageSource.getSource(),
        replicate);

    Image imageOUT = new Canvas().createImage(producer);
    // Wrapping in ImageIcon makes it wait, through a MediaTracker, until the filtered image has
    // been produced, so drawImage below copies complete pixels.
    ImageIcon imageIcon = new ImageIcon(imageOUT);

    BufferedImage imageTarget = new BufferedImage(
        widthOUT, heightOUT,
        BufferedImage.TYPE_INT_RGB);

    java.awt.Graphics2D graphics2D = imageTarget.createGraphics();
    graphics2D.drawImage(imageIcon.getImage(), 0, 0, null);

    timer.stop();
    System.err.println("FastPhotoScaler.scale() -> " + timer.getTimeString());

    return imageTarget;

  } // scale

} // FastImageScaler
