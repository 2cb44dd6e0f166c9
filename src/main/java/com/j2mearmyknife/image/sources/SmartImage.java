package com.j2mearmyknife.image.sources;

import com.j2mearmyknife.interfaces.AbstractImage;
import com.j2mearmyknife.utils.ColorSubstitutionList;

import javax.microedition.lcdui.Image;

/**
 * An image kept as an ARGB pixel array that can be changed in place.
 */
public class SmartImage implements AbstractImage {
   private int[] data;
   private int width;
   private int height;

   /**
    * Wraps the given pixels (not copied).
    * @param argb the ARGB pixels, w * h of them, row after row
    * @param w the width
    * @param h the height
    */
   public SmartImage(int[] argb, int w, int h) {
      data = argb;
      width = w;
      height = h;
   }

   /**
    * A new image with every pixel 0 (transparent).
    * @param w the width
    * @param h the height
    */
   public SmartImage(int w, int h) {
      this(new int[w * h], w, h);
   }

   /**
    * Copies the pixels of a device image.
    * @param img the image to copy
    */
   public SmartImage(Image img) {
      this(img.getWidth(), img.getHeight());
      img.getRGB(data, 0, width, 0, 0, width, height);
   }

   public int[] getRGBData() {
      return data;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   /**
    * Copies a rectangle of this image into a new one.
    * @return a new w x h image
    */
   public AbstractImage getClip(int x, int y, int w, int h) {
      int[] clip = new int[w * h];
      for (int row = 0; row < h; row++) {
         System.arraycopy(data, (y + row) * width + x, clip, row * w, w);
      }
      return new SmartImage(clip, w, h);
   }

   /**
    * Replaces every pixel equal to from (alpha included) with to.
    */
   public void colorReplace(int from, int to) {
      for (int i = 0; i < data.length; i++) {
         if (data[i] == from) {
            data[i] = to;
         }
      }
   }

   /**
    * Replaces every pixel by its substitute in the list.
    */
   public void colorReplace(ColorSubstitutionList csl) {
      for (int i = 0; i < data.length; i++) {
         data[i] = csl.substitute(data[i]);
      }
   }

   public Image getNativeImageObject() {
      return Image.createRGBImage(data, width, height, true);
   }
}
