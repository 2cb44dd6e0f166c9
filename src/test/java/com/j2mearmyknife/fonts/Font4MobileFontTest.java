/*
 * Builds a three-glyph font in memory and checks that Font4MobileFont reads, measures, copies
 * glyphs plainly or in an overlay colour and clips columns. It also checks that FontClip shows a
 * window wrapping past the text's end into any image. Expected pixels come from plain, rebuilt
 * from the same strip function.
 */
package com.j2mearmyknife.fonts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.j2mearmyknife.Emulator;
import com.j2mearmyknife.image.sources.SmartImage;
import com.j2mearmyknife.interfaces.AbstractImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class Font4MobileFontTest {
   /**
    * Integer.MIN_VALUE + 1, what the font reports for a clip column left unset, as the last
    * FontClip window test asserts.
    */
   private static final int UNSET = -2147483647;
   private static final int BACKGROUND = 0x00FFFFFF;
   private static final String CHARS = "abc";
   private static final int[] STARTS = {0, 3, 5, 9};   // glyph a is 3 wide, b 2, c 4
   private static final int HEIGHT = 3;

   @BeforeClass
   public static void startEmulator() throws Exception {
      Emulator.midlet();
   }

   /** Strip column x, row y is opaque x * 256 + y + 1, but each glyph's top-left pixel is white. */
   private static int strip(int x, int y) {
      for (int g = 0; g < 3; g++) {
         if (y == 0 && x == STARTS[g]) {
            return 0xFFFFFFFF;
         }
      }
      // Each other pixel is distinct, with the column in the green byte and row plus 1 in the
      // blue, so a misplaced column shows.
      return 0xFF000000 | x << 8 | (y + 1);
   }

   static Font4MobileFont font() throws Exception {
      return new Font4MobileFont(new ByteArrayInputStream(fontBytes()));
   }

   static byte[] fontBytes() throws Exception {
      BufferedImage img = new BufferedImage(STARTS[3], HEIGHT, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < STARTS[3]; x++) {
         for (int y = 0; y < HEIGHT; y++) {
            img.setRGB(x, y, strip(x, y));
         }
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(img, "png", png);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // Layout: glyph count, then each glyph's character and one-byte width, then the PNG's length
      // and bytes.
      out.writeInt(3);
      for (int g = 0; g < 3; g++) {
         out.writeChar(CHARS.charAt(g));
         out.writeByte(STARTS[g + 1] - STARTS[g]);
      }
      out.writeInt(png.size());
      png.writeTo(out);
      return bytes.toByteArray();
   }

   /** The plain pixels of text's columns from (inclusive) to to, the text repeating past its end. */
   static int[] plain(String text, int from, int to) {
      StringBuffer cols = new StringBuffer();
      for (int i = 0; i < text.length(); i++) {
         int g = CHARS.indexOf(text.charAt(i));
         for (int x = STARTS[g]; x < STARTS[g + 1]; x++) {
            // Column numbers are kept as chars; for "cab" the list is 5 to 8, 0 to 2, 3 to 4.
            cols.append((char) x);
         }
      }
      int w = to - from;
      int[] p = new int[w * HEIGHT];
      for (int y = 0; y < HEIGHT; y++) {
         for (int i = 0; i < w; i++) {
            // The modulo repeats the text, so a 7 to 12 window over "cab" reads strip columns 3,
            // 4, 5, 6, 7.
            int c = strip(cols.charAt((from + i) % cols.length()), y);
            p[y * w + i] = c == 0xFFFFFFFF ? BACKGROUND : c;
         }
      }
      return p;
   }

   @Test
   public void readsMeasuresAndRendersInEachMode() throws Exception {
      Font4MobileFont f = font();
      // c, a and b are 4, 3 and 2 wide, 9 in all.
      assertEquals(9, f.getStringWidth("cab"));
      assertEquals(HEIGHT, f.getStringHeight("cab"));
      int[] expected = plain("cab", 0, 9);
      assertArrayEquals("plain copies every glyph column and row", expected, f.render("cab").getRGBData());
      f.setRenderingMode(0);
      f.setOverlayColor(0xFFFF0000);
      int[] overlaid = f.render("cab").getRGBData();
      for (int i = 0; i < expected.length; i++) {
         // In mode 0 with an overlay colour, each glyph pixel becomes that colour and background
         // stays background.
         assertEquals(expected[i] == BACKGROUND ? BACKGROUND : 0xFFFF0000, overlaid[i]);
      }
   }

   @Test
   public void readsTheGlyphStripFromAStreamThatHandsItOutInPieces() throws Exception {
      Font4MobileFont f = new Font4MobileFont(new ByteArrayInputStream(fontBytes()) {
         public synchronized int read(byte[] b, int off, int len) {
            // At most 16 bytes per read, so the PNG arrives whole only if the font keeps reading
            // up to the length it was given.
            return super.read(b, off, Math.min(len, 16));
         }
      });
      assertArrayEquals(plain("cab", 0, 9), f.render("cab").getRGBData());
   }

   @Test
   public void emptyTextRendersNothing() throws Exception {
      Font4MobileFont f = font();
      assertEquals(0, f.render("").getWidth());
      FontClip clip = new FontClip();
      clip.setFont(f);
      // The font gives a zero-width image for empty text, but FontClip gives one background pixel.
      assertArrayEquals(new int[] {BACKGROUND}, clip.render("").getRGBData());
   }

   @Test
   public void horizontalClipPicksTextColumns() throws Exception {
      Font4MobileFont f = font();
      f.setHorizontalClip(2, 6);
      assertArrayEquals(plain("cab", 2, 6), f.render("cab").getRGBData());
      f.setHorizontalClip(4, UNSET);
      assertArrayEquals("a left clip alone runs to the end", plain("cab", 4, 9), f.render("cab").getRGBData());
      f.setHorizontalClip(-3, 0);
      // -3 counts back from the width of 9 to column 6, and the run goes to the end.
      assertArrayEquals("a negative start counts from the end", plain("cab", 6, 9), f.render("cab").getRGBData());
      f.setHorizontalClip(2, 6);
      int[] wide = f.render("cab", new SmartImage(5, HEIGHT)).getRGBData();
      for (int y = 0; y < HEIGHT; y++) {
         // The clip is 4 columns wide, so each row's fifth column stays 0.
         assertEquals("a wider destination keeps the clip's width", 0, wide[y * 5 + 4]);
      }
   }

   @Test
   public void fontClipShowsAWindowWrappingPastTheEnd() throws Exception {
      Font4MobileFont f = font();
      FontClip clip = new FontClip();
      clip.setFont(f);
      clip.setHorizontalClip(7, 12);
      assertArrayEquals(plain("cab", 7, 12), clip.render("cab").getRGBData());
      // FontClip leaves the font's own left clip unset afterwards.
      assertEquals(UNSET, f.getLeftClipColumn());
   }

   @Test
   public void fontClipDrawsIntoAnyKindOfImage() throws Exception {
      FontClip clip = new FontClip();
      clip.setFont(font());
      clip.setHorizontalClip(7, 12);
      final int[] pixels = new int[5 * HEIGHT];
      AbstractImage destination = new AbstractImage() {
         public int[] getRGBData() { return pixels; }
         public int getWidth() { return 5; }
         public int getHeight() { return HEIGHT; }
         // With no native image behind it, the render can only have worked through the pixel
         // array.
         public Image getNativeImageObject() { return null; }
      };
      assertArrayEquals(plain("cab", 7, 12), clip.render("cab", destination).getRGBData());
   }
}
