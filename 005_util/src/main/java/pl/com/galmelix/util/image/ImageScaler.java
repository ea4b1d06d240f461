/*
 * Contract for resizing an image into a width by height box, where the image is given as a
 * BufferedImage, ImageIcon, Icon or encoded byte array, and the result is the same kind as the
 * input. Each kind comes with and without a target format name. In AbstractImageScaler that name
 * decides how byte output is encoded.
 */
package pl.com.galmelix.util.image;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface ImageScaler
{

  public BufferedImage scale(
      BufferedImage imageSource,
      int width, int height,
      String targetImageFormat);

  public BufferedImage scale(
      BufferedImage imageSource,
      int width, int height);

  public ImageIcon scale(
      ImageIcon imageSource,
      int width, int height,
      String targetImageFormat);

  public ImageIcon scale(
      ImageIcon imageSource,
      int width, int height);

  public Icon scale(
      Icon imageSource,
      int width, int height,
      String targetImageFormat);

  public Icon scale(
      Icon imageSource,
      int width, int height);

  public byte[] scale(
      byte[] imageSource,
      int width, int height,
      String targetImageFormat);
  
  public byte[] scale(
      byte[] imageSource,
      int width, int height);

} // ImageScaler
