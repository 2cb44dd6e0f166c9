package com.j2mearmyknife.image.transformations;

import com.j2mearmyknife.image.sources.SmartImage;
import com.j2mearmyknife.interfaces.AbstractImage;

/**
 * Scales an image to a target size, taking for each target pixel the nearest source pixel.
 */
public class ImageTransformationResize {
   private int targetWidth;
   private int targetHeight;

   public void setTargetDimensions(int w, int h) {
      targetWidth = w;
      targetHeight = h;
   }

   /**
    * @param source the image to scale (left unchanged)
    * @return a new image of the target size
    */
   public AbstractImage process(AbstractImage source) {
      int[] src = source.getRGBData();
      int sw = source.getWidth();
      int sh = source.getHeight();
      int[] dst = new int[targetWidth * targetHeight];
      for (int y = 0; y < targetHeight; y++) {
         int row = (y * sh / targetHeight) * sw;
         for (int x = 0; x < targetWidth; x++) {
            dst[y * targetWidth + x] = src[row + x * sw / targetWidth];
         }
      }
      return new SmartImage(dst, targetWidth, targetHeight);
   }
}
