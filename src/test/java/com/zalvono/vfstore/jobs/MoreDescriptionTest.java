/*
 * Opens an item's More page from the details page, checks its slice layout and description text,
 * and waits for its screenshots to be requested. It then opens the screenshot popup and checks
 * that a tap inside the image keeps it while a tap outside removes it. Image loads are observed
 * through the server's recorded getimage calls, and the popup through the page's private popup
 * field.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.slices.avs.AVSDescriptionSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.ScreenShotSlice;
import com.zalvono.vfstore.forms.custom.MoreArticleDetails;
import com.zalvono.vfstore.forms.custom.ScreenShotPopup;

/**
 * J12: More shows the full description and the three screenshots; a tapped screenshot opens the
 * popup, a tap on the image keeps it, a tap outside closes it.
 */
public class MoreDescriptionTest {

   /**
    * Lists the screenshot images requested, in request order; substring(4, 10) drops the
    * four-character "img/" prefix and keeps six characters, so a URI starting "img/shot-2" yields
    * "shot-2". Other images add nothing.
    */
   private static String shotRequests() {
      StringBuilder s = new StringBuilder();
      for (storeserver.StoreServer.ReceivedCall c : AppDriver.calls("superstore/getimage")) {
         // String.valueOf turns a missing imageuri into "null", so startsWith does not fail.
         String uri = String.valueOf(c.params.get("imageuri"));
         s.append(uri.startsWith("img/shot-") ? uri.substring(4, 10) + ";" : "");
      }
      return s.toString();
   }

   @Test
   public void descriptionScreenshotsAndPopup() throws Exception {
      AppDriver.start();
      DetailsTest.openRoadBlaster();
      AppDriver.tapInSlice(AppDriver.row(ContentDetailsSlice.class), "btMore");
      MoreArticleDetails page = AppDriver.waitFor(MoreArticleDetails.class);
      assertEquals("Road Blaster", AppDriver.text("Screenheader"));
      assertEquals("TitleMoreDescriptionSlice;ScreenShotSlice;AVSDescriptionSlice;", DetailsTest.kinds());
      assertEquals("Race through twelve desert tracks, jump the dunes and blast the rival cars off the road.",
            AppDriver.textInSlice(AppDriver.row(AVSDescriptionSlice.class), "DescriptionTxt"));
      AppDriver.waitUntil("the three screenshots", () -> shotRequests().equals("shot-1;shot-2;shot-3;"));

      AppDriver.tapInSlice(AppDriver.row(ScreenShotSlice.class), "btTouchAreaScrshotImg2");
      // The popup asks for the tapped screenshot again, so a fourth request, for shot-2, shows
      // that it opened.
      AppDriver.waitUntil("the popup's screenshot", () -> shotRequests().equals("shot-1;shot-2;shot-3;shot-2;"));
      assertTrue(AppDriver.field(page, "popup") instanceof ScreenShotPopup);
      SVGRect image = ((SVGLocatableElement) AppDriver.element("imageSS")).getScreenBBox();
      // A point 5 pixels inside the image's lower-right corner, in screen coordinates, is a tap on
      // the image.
      AppDriver.tapAt((int) (image.getX() + image.getWidth()) - 5, (int) (image.getY() + image.getHeight()) - 5);
      assertTrue(AppDriver.field(page, "popup") instanceof ScreenShotPopup);
      // A point 5 pixels above and left of the image's top-left corner is outside it, which closes
      // the popup and leaves the field null.
      AppDriver.tapAt((int) image.getX() - 5, (int) image.getY() - 5);
      assertNull(AppDriver.field(page, "popup"));
   }
}
