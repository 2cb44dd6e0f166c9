package com.zalvono.vfstore.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.svg.SVGElement;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.slices.purchase.PSTextSlice;
import com.zalvono.vfstore.data.ps.PSText;

/**
 * A purchase step's text in its slice: text left over past the last line (also after a line
 * break) asks for a bigger slice and is kept as the remainder, and a slice holding only text shows its document on every paint,
 * not just the first.
 */
public class SvgMultiLineTextTest {

   private static PSTextSlice slice(int lines, String text) {
      PSTextSlice s = PSTextSlice.create(lines, 0, 0, 240, 0, true, null);
      s.setPSOptionItem(new PSText(text, ""));
      return s;
   }

   @Test
   public void textPastTheLastLineIsTooLong() {
      assertFalse(slice(1, "Free").IsText2Long());
      assertTrue(slice(1, "Sky Patrol by Kestrel Games\nFree").IsText2Long());
      assertFalse(slice(2, "Sky Patrol by Kestrel Games\nFree").IsText2Long());
   }

   @Test
   public void remainderIsWhatDidNotFit() {
      assertEquals("Free", slice(1, "Sky Patrol by Kestrel Games\nFree").RemainderText2Long());
      String text = "Sky Patrol by Kestrel Games, a flight over the islands\nFree";
      String left = slice(1, text).RemainderText2Long();
      assertTrue(left, left.length() < text.length() && text.endsWith(left));
   }

   @Test
   public void textSliceShownOnEveryPaint() {
      PSTextSlice s = slice(2, "Free");
      s.setVisible(true);
      SVGElement root = (SVGElement) ((SVGImage) AppDriver.field(s, "image")).getDocument().getDocumentElement();
      for (int i = 0; i < 2; i++) {
         s.preparePaint(0, 0, 240, 400);
         assertEquals("visible", root.getTrait("visibility"));
         s.finishedPaint(0, 0, 240, 400);
      }
   }
}
