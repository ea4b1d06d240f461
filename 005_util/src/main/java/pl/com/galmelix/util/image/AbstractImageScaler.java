/*
 * Funnels every input kind (BufferedImage, ImageIcon, Icon or encoded bytes) into the one abstract
 * BufferedImage scale that subclasses supply. Each overload validates its arguments, converts the
 * input through ImageHelper, delegates, and converts the result back. Icons are wrapped in a new
 * ImageIcon, and bytes are re-encoded in the requested format. The three-argument overloads take
 * the format from getDefaultTargetImageFormat, so a subclass that overrides it, as the PNG scaler
 * does, changes the default for all of them at once.
 */
package pl.com.galmelix.util.image;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import pl.com.galmelix.util.ParameterValidator;

public abstract class AbstractImageScaler implements ImageScaler
{
  /**
   * Default format used by every three-argument overload; in the byte[] overloads it reaches the
   * encoder and selects the ImageIO writer.
   */
  public String getDefaultTargetImageFormat()
  {

    return "jpg";

  } // getDefaultTargetImageFormat

  /**
   * Subclasses do the actual resize here; each shown one fits the result inside width by height
   * while keeping the source's aspect ratio.
   */
  public abstract BufferedImage scale(
      BufferedImage imageSource,
      int width, int height,
      String targetImageFormat);
  
  public BufferedImage scale(
      BufferedImage imageSource,
      int width, int height)
  {
    
    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    
    return this.scale(imageSource, width, height, this.getDefaultTargetImageFormat());
      
  } // scale
  
  public ImageIcon scale(
      ImageIcon imageSource,
      int width, int height,
      String targetImageFormat)
  {

    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    ParameterValidator.assertNotEmpty("targetImageFormat", targetImageFormat);
    
    // The Swing image is first drawn into a fresh ARGB BufferedImage, so the scaler receives a
    // BufferedImage however the icon's pixels are stored.
    return new ImageIcon(this.scale(
        ImageHelper.imageIcon2bufferedImage(imageSource),
        width, height,
        targetImageFormat));

  } // scale
  
  public ImageIcon scale(
      ImageIcon imageSource,
      int width, int height)
  {
    
    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    
    return this.scale(imageSource, width, height, this.getDefaultTargetImageFormat());
      
  } // scale
  
  public Icon scale(
      Icon imageSource,
      int width, int height,
      String targetImageFormat)
  {

    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    ParameterValidator.assertNotEmpty("targetImageFormat", targetImageFormat);
    
    // Icons that are not ImageIcons are painted onto an opaque RGB image of the icon's size before
    // scaling, so any transparency they had is lost at that step.
    return new ImageIcon(this.scale(
        ImageHelper.icon2bufferedImage(imageSource),
        width, height,
        targetImageFormat));

  } // scale
  
  public Icon scale(
      Icon imageSource,
      int width, int height)
  {
    
    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    
    return this.scale(imageSource, width, height, this.getDefaultTargetImageFormat());
      
  } // scale
  
  public byte[] scale(
      byte[] image,
      int width, int height,
      String targetImageFormat)
  {
    
    ParameterValidator.assertNotNull("image", image);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    ParameterValidator.assertNotEmpty("targetImageFormat", targetImageFormat);
    
    // The bytes are decoded through ImageIcon, which waits for loading to finish. Bytes that
    // cannot be decoded leave a width of -1, which the BufferedImage constructor rejects with an
    // IllegalArgumentException.
    BufferedImage imageSource = ImageHelper.image2bufferedImage(new ImageIcon(image).getImage());
    
    BufferedImage imageTarget = this.scale(imageSource, width, height, targetImageFormat);
    
    return ImageHelper.bufferedImage2byteArray(imageTarget, targetImageFormat);
    
  } // scale
  
  public byte[] scale(
      byte[] imageSource,
      int width, int height)
  {
    
    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    
    return this.scale(imageSource, width, height, this.getDefaultTargetImageFormat());
      
  } // scale

} // AbstractImageScaler
