/*
 * Scales by area averaging: the source is pushed through an AreaAveragingScaleFilter into the
 * inner ImageGenerator, which collects the filtered pixels into an RGB BufferedImage. scale starts
 * production and then blocks in getImage until imageComplete signals through a shared lock object.
 * It then prints the elapsed time to standard error.
 */
package pl.com.galmelix.util.image;

import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.Timer;

public class QualityImageScaler extends AbstractImageScaler
{

  @Override
  public BufferedImage scale(
      BufferedImage imageSource,
      int width, int height, String targetImageFormat)
  {
    
    ParameterValidator.assertNotNull("imageSource", imageSource);
    ParameterValidator.assertPositiveNumber("width", width);
    ParameterValidator.assertPositiveNumber("height", height);
    ParameterValidator.assertNotEmpty("targetImageFormat", targetImageFormat);
    
    Timer timer = new Timer(); timer.start();

    int widthIN = imageSource.getWidth(null);
    int heightIN = imageSource.getHeight(null);
    int widthOUT = width;
    // Same aspect-preserving fit as the other scalers: 800x600 into 200x200 gives 200x150.
    int heightOUT = widthOUT * heightIN / widthIN;

    if(heightOUT > height)
    {

      heightOUT = height;
      widthOUT = heightOUT * widthIN / heightIN;

    } // if

    float scaleX = (float)widthIN/widthOUT;
    float scaleY = (float)heightIN/heightOUT;

    // Using the larger ratio on both axes makes the filter shrink them equally. Truncation can
    // make the result differ from widthOUT: 1000x333 into 300x300 gives 300x99 with scales of
    // 3.333 and 3.364, so the filter produces round(297.3)=297 by round(99.0)=99.
    scaleY = scaleX = Math.max(scaleX, scaleY);

    ImageFilter scaleFilter = new AreaAveragingScaleFilter(
        Math.round(widthIN / scaleX),
        Math.round(heightIN /scaleY));

    ImageProducer producer = new FilteredImageSource(
        imageSource.getSource(),
        scaleFilter);

    ImageGenerator generator = new ImageGenerator();

    producer.startProduction(generator);
    BufferedImage imageTarget = generator.getImage();

    timer.stop();
    System.err.println("QualityPhotoScaler.scale(..., " + width + ", " + height + ") -> " + timer.getTimeString());
    
    return imageTarget;
    
  } // scale

  /**
   * ImageConsumer that builds the result as the producer calls it. The image is created lazily
   * once both the dimensions and a colour model have arrived, in whichever order they come.
   */
  private class ImageGenerator implements ImageConsumer
  {

    /**
     * Lock shared by imageComplete and getImage; loadComplete records completion, so a getImage
     * call made after production has finished does not wait.
     */
    private Object holder = new Object();
    private ColorModel colorModel;
    private WritableRaster raster;
    private int width = -1;
    private int height = -1;
    private BufferedImage image;
    private int[] intBuffer;
    private boolean loadComplete = false;

    public ImageGenerator()
    {
      
      super();
      
      // Does nothing!
    }

    public void imageComplete(int status)
    {

      synchronized(holder)
      {

        loadComplete = true;
        holder.notify();

      } // synchronized

    } // imageComplete

    public void setColorModel(ColorModel model)
    {

      colorModel = model;
      this.createImage();

    } // setColorModel

    public void setDimensions(int w, int h)
    {

      width = w;
      height = h;
      this.createImage();

    } // setDimensions

    public void setHints(int flags)
    {

      // We don't need info from this

    } // setHints

    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int offset, int scansize)
    {

      if(intBuffer == null || pixels.length > intBuffer.length)
        intBuffer = new int[pixels.length];

      // Masking with 0xff turns each signed byte into its 0 to 255 sample value; the buffer is
      // reused and is reallocated only when a larger array arrives.
      for(int i = pixels.length-1; i >= 0; i--)
        intBuffer[i] = pixels[i] & 0xff;

      raster.setPixels(x, y, w, h, intBuffer);

    } // setPixels

    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int offset, int scansize)
    {

      // setRGB reads each int as a default-model ARGB value and ignores the model argument;
      // storing into a TYPE_INT_RGB image drops the alpha.
      image.setRGB(x, y, w, h, pixels, offset, scansize);

    } // setPixels

    public void setProperties(Hashtable props)
    {

      this.createImage();

    } // setProperties

    public BufferedImage getImage()
    {

      if(!loadComplete)
      {

        synchronized(holder)
        {

          try
          {

            // An interrupt ends the wait silently, and whatever image exists at that moment is
            // returned.
            holder.wait();

          } // try
          catch(InterruptedException e)
          {

          } // catch

        } // synchronized

      } // if

      return image;

    } // getImage

    private void createImage()
    {

      if(image != null)
      
        return;
      
      if(width != -1)
        if(colorModel != null)
          image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      
    } // createImage

  } // ImageGenerator

} // QualityImageScaler
