/*
 * Checks how SvgDocumentCache sizes an image's viewport from its four size arguments, and that one
 * cache hands back the same image for a repeated path.
 */
package com.zalvono.vfstore.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;

public class SvgDocumentCacheTest {
   private static final String PATH = "/cache/Tiny.svg"; // 120 x 60

   @Test
   public void sizesFormsSlicesAndPopupsAndSharesOneDocumentPerPath() {
      SvgDocumentCache forms = new SvgDocumentCache();
      // All four sizes given as 240 by 400 give a 240 x 400 viewport.
      SVGImage form = forms.getImage(PATH, 240, 400, 240, 400);
      assertEquals(240, form.getViewportWidth());
      assertEquals(400, form.getViewportHeight());
      // The same cache and path return the very same object.
      assertSame(form, forms.getImage(PATH, 240, 400, 240, 400));

      // Width 240 with height 0 and -1 for the rest keeps the document's ratio: 60 * 240 / 120 =
      // 120 high.
      SVGImage slice = new SvgDocumentCache().getImage(PATH, 240, 0, -1, -1);
      assertNotSame(form, slice);
      assertEquals(240, slice.getViewportWidth());
      assertEquals(120, slice.getViewportHeight());

      // With every size -1, the viewport is the document's own 120 x 60.
      SVGImage popup = new SvgDocumentCache().getImage(PATH, -1, -1, -1, -1);
      assertEquals(120, popup.getViewportWidth());
      assertEquals(60, popup.getViewportHeight());
   }
}
