/*
 * Static conversions between Swing icons, AWT images, BufferedImages and encoded bytes, plus a
 * JPEG file writer with explicit quality. The Icon route goes through icon2image and then
 * image2bufferedImage. The scalers use these conversions both to prepare their input and to encode
 * their output.
 */
package pl.com.galmelix.util.image;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import pl.com.galmelix.util.ParameterValidator;

public class ImageHelper
{

  /**
   * Private, so no instances can be made outside the class; every member is static.
   */
  private ImageHelper()
  {
    
    // Does nothing.
    
  } // ImageHelper
  
  public static java.awt.Image icon2image(Icon icon)
  {
    
    ParameterValidator.assertNotNull("icon", icon);
    
    if(icon instanceof ImageIcon)
      return ((ImageIcon)icon).getImage();
    
    // Icons that are not ImageIcons have no backing image, so they are painted with no component
    // onto an opaque RGB image of the icon's size.
    BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
    icon.paintIcon(null, image.getGraphics(), 0, 0);
    
    return image;
    
  } // icon2image
  
  public static BufferedImage image2bufferedImage(java.awt.Image image)
  {
    
    ParameterValidator.assertNotNull("image", image);
    
    // getWidth(null) and getHeight(null) report -1 while the size is still unknown, so the image
    // must already be loaded; the ARGB type keeps any alpha of the source.
    BufferedImage result = new BufferedImage(
        image.getWidth(null),
        image.getHeight(null),
        BufferedImage.TYPE_INT_ARGB);
    
    java.awt.Graphics graph = result.getGraphics();
    graph.drawImage(image, 0, 0, null);
    graph.dispose();
    
    return result;
    
  } // image2bufferedImage
  
  public static BufferedImage imageIcon2bufferedImage(ImageIcon imageIcon)
  {
    
    ParameterValidator.assertNotNull("imageIcon", imageIcon);
    
    return ImageHelper.image2bufferedImage(imageIcon.getImage());

  } // imageIcon2bufferedImage
  
  public static BufferedImage icon2bufferedImage(Icon icon)
  {
    
    ParameterValidator.assertNotNull("icon", icon);
    
    return ImageHelper.image2bufferedImage(ImageHelper.icon2image(icon));
    
  } // icon2bufferedImage

  public static void saveJPG(BufferedImage image, File targetFile, float quality)
    throws IOException
  {
    
    ParameterValidator.assertNotNull("image", image);
    ParameterValidator.assertNotNull("targetFile", targetFile);
    ParameterValidator.assertPositiveNumber("quality", quality);
    
    // The file is deleted first because FileImageOutputStream writes in place without truncating,
    // so leftover bytes of a longer old file would otherwise remain after the new JPEG.
    if(targetFile.exists())
    {
      
      targetFile.delete();
      
    } // if

    // Explicit mode is required for setCompressionQuality to take effect. The quality must lie
    // between 0.0 and 1.0, for example 0.85, or the call throws IllegalArgumentException.
    JPEGImageWriteParam jpegParam = new JPEGImageWriteParam(null);
    jpegParam.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
    jpegParam.setCompressionQuality(quality);
    
    ImageWriter writer;
    FileImageOutputStream out;
    Iterator<ImageWriter> iterator = ImageIO.getImageWritersBySuffix("jpg");
    // The first writer registered for the jpg suffix is used; next throws NoSuchElementException
    // if none is registered.
    writer = iterator.next();
    out = new FileImageOutputStream(targetFile);
    writer.setOutput(out);
    
    writer.write(null, new IIOImage(image, null, null), jpegParam);
    
    writer.dispose();
    out.flush();
    out.close();

  } // saveJPG

  public static byte[] bufferedImage2byteArray(
      BufferedImage bufferedImage, String targetImageFormat)
  {

    ParameterValidator.assertNotNull("bufferedImage", bufferedImage);
    ParameterValidator.assertNotEmpty("targetImageFormat", targetImageFormat);

    byte[] result = null;

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    try
    {

      if(!ImageIO.write(bufferedImage, targetImageFormat, out))
        throw new IllegalArgumentException("No image writer for format: " + targetImageFormat);
      out.flush();
      result = out.toByteArray();

    }
    catch(Exception ex)
    {

      // Encoding failures surface as unchecked exceptions carrying only the message. ImageIO.write
      // returns false rather than throwing when no writer matches, which is reported the same way.
      throw new RuntimeException(ex.getMessage());

    } // catch

    return result;

  } // bufferedImage2byteArray

} // ImageHelper
