package com.j2mearmyknife.interfaces;

import javax.microedition.lcdui.Image;

/**
 * An image held as ARGB pixels, one int a pixel, row after row.
 */
public interface AbstractImage {
   /**
    * Get the pixels themselves (not a copy); changes to the array change the image.
    * @return the ARGB pixel array, width * height long
    */
   public int[] getRGBData();

   public int getWidth();

   public int getHeight();

   /**
    * Get the pixels as a device image, alpha included.
    * @return a new immutable image
    */
   public Image getNativeImageObject();
}
