/*
 * Checks ImageHelpers' colour packing, the width and height of a 100 x 50 rectangle's bounds after
 * rotation, and making an image's background transparent. Emulator.midlet() runs before any lcdui
 * image is created.
 */
package com.j2mearmyknife.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.j2mearmyknife.Emulator;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImageHelpersTest {
   @Test
   public void colorsRotatedBoundsAndTransparency() throws Exception {
      // The four-argument form takes alpha, red, green and blue, placed from the high byte down,
      // so 0x80, 0xFF, 0x20, 0x01 give 0x80FF2001.
      assertEquals(0x80FF2001, ImageHelpers.getColor(0x80, 0xFF, 0x20, 0x01));
      // The three-argument form fills the alpha byte with 0xFF.
      assertEquals(0xFF102030, ImageHelpers.getColor(0x10, 0x20, 0x30));
      // 100 x 50 turned by 30 degrees: 100 cos 30 + 50 sin 30 by 100 sin 30 + 50 cos 30
      assertEquals(111, ImageHelpers.getRotatedWidth(100, 50, 30));
      // The fractions are dropped: 86.6 + 25 = 111.6 gives 111, and 50 + 43.3 = 93.3 gives 93.
      assertEquals(93, ImageHelpers.getRotatedHeight(100, 50, 30));

      Emulator.midlet();
      int w = 0xFFFFFFFF, r = 0xFFFF0000;
      // Row by row the pixels read white, red, red, white, so white sits in two opposite corners.
      Image img = Image.createRGBImage(new int[] {w, r, r, w}, 2, 2, false);
      Image out = ImageHelpers.makeTransparent(img);
      int[] rgb = new int[4];
      out.getRGB(rgb, 0, 2, 0, 0, 2, 2);
      // The white pixels come back as 0 and the red ones keep their value.
      assertArrayEquals(new int[] {0, r, r, 0}, rgb);
   }

   @Test
   public void rotatedBoundsAtRightAndHalfRightAngles() {
      // Each row is an angle, then the expected width and height. At 0 the box is unchanged, at 90
      // the sides swap, and at 45 both come out equal.
      int[][] cases = {{0, 100, 50}, {45, 105, 105}, {90, 50, 100}};
      for (int i = 0; i < cases.length; i++) {
         int angle = cases[i][0];
         assertEquals("width at " + angle, cases[i][1], ImageHelpers.getRotatedWidth(100, 50, angle));
         assertEquals("height at " + angle, cases[i][2], ImageHelpers.getRotatedHeight(100, 50, angle));
      }
   }
}
