package com.j2mearmyknife.utils;

import javax.microedition.lcdui.Image;

/** 
 * Swiss army knife class with several utility methods for colors and images.
 */
public class ImageHelpers {
   /**
    * Packs ARGB. Each component should be 0-255, since larger values spill into the next byte.
    * getColor(255,255,0,0) gives 0xFFFF0000.
    */
   public static final int getColor(int A, int R, int G, int B) {
      return (A<<24) | (R<<16) | (G<<8) | B;
   }
      
   /**
    * Always fully opaque.
    */
   public static final int getColor(int R, int G, int B) {
      return getColor(255,R,G,B);
   }
   
   /** 
    * Gets the bounding box width for the image rotated by the given integer angle.
    * @param w the source image width
    * @param h the source image height
    * @param angle the angle to rotate, in degrees
    * @return the rotated width
    */
   public static final int getRotatedWidth(int w,int h,int angle) {
      // Exact right angles skip the table lookup.
      if ((angle==-90) || (angle==90) || (angle==270) || (angle==-270)) { return h; }
      else if ((angle==360) || (angle==180) || (angle==0)) { return w; }
      else {
         int i = 0;
         // Angles in the second and fourth quadrants swap the sides, so one lookup on angle % 90
         // covers every quadrant. For example, 120 uses index 30 with w and h swapped.
         if ((angle > 90 && angle < 180) || (angle > 270)) {
            i = w;
            w = h;
            h = i;
         }
         // Apart from -90 and -270, angle must be non-negative, since Java's % keeps the sign. The
         // >> 10 treats table entries as fixed point with 10 fractional bits.
         i = angle % 90;
         return ((Trigonometry.cosInt[i] * w) >> 10) + ((Trigonometry.sinInt[i] * h) >> 10);
      }
   }   
   
   /** 
    * Gets the bounding box height for the image rotated by the given integer angle.
    * @param w the source image width
    * @param h the source image height
    * @param angle the angle to rotate, in degrees
    * @return the rotated height    
    */
   public static final int getRotatedHeight(int w,int h,int angle) {
      if ((angle==-90) || (angle==90) || (angle==270) || (angle==-270)) { return w; }
      else if ((angle==180) || (angle==0) || (angle==360)) { return h; }
      else {
         int i = 0;
         if ((angle > 90 && angle < 180) || (angle > 270)) {
            i = w;
            w = h;
            h = i;
         }
         i = angle % 90;
         return ((Trigonometry.cosInt[i] * h) >> 10) + ((Trigonometry.sinInt[i] * w) >> 10);
      }
   }   
   
   /**
    * Makes an image drawn transparent over a specific color [FFRRGGBB].
    * @param img the image to make transparent
    * @param makeTransparentCode the color to cut out to transparent, or -1 to use the top-left pixel's color
    * @return the image without the transparent pixels
    */
   public final static Image makeTransparent(Image img,int makeTransparentCode) {
      // -1 is also opaque white, so to key out white pass 0x00FFFFFF instead; alpha is ignored in
      // the comparison.
      int[] rgb = null;
      if (makeTransparentCode==-1) {
         rgb = new int[1];
         img.getRGB(rgb,0,1,0,0,1,1 );
         makeTransparentCode = rgb[0];
      }
      rgb = new int[img.getHeight() * img.getWidth()];
      img.getRGB(rgb,0,img.getWidth(),0,0,img.getWidth(),img.getHeight());
      for (int i = 0; i < rgb.length; i++) {
         // Only RGB is compared, so a pixel matches whatever its alpha.
         if ((rgb[i] & 0x00FFFFFF) == (makeTransparentCode & 0x00FFFFFF)) {
            rgb[i] = 0x00000000;
         }
      }
      // processAlpha true keeps the alpha of pixels that did not match. A new image is returned.
      return Image.createRGBImage(rgb,img.getWidth(),img.getHeight(),true);
   }
   
   /**
    * Makes an image drawn transparent over the color of its top-left pixel.
    * @param img the image to make transparent
    * @return the image without the transparent pixels
    */
   public final static Image makeTransparent(Image img) {
      return makeTransparent(img,-1);
   }
}
