package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.HomePage;

/** J23: row icons come from superstore/getimage at the placeholder's size, and from the RMS cache the next time. */
public class ImagesTest {

   @Test
   public void iconIsFetchedOnceAtItsPlaceholderSize() throws Exception {
      AppDriver.start();
      for (int visit = 1; visit <= 2; visit++) {
         AppDriver.waitFor(HomePage.class);
         AppDriver.waitUntil("home's rows", () -> AppDriver.rows().size() > 0);
         AppDriver.tapRow(0);
         AppDriver.waitFor(AreaPage.class);
         // the Puzzle row's icon; GroupRow.svg's itemIcon is 40x40
         AppDriver.waitUntil("the Puzzle icon", () -> AppDriver.rows().size() > 1
               && ((ListItemControl) AppDriver.rows().elementAt(1)).getDataItem().getIcon().getBinaryForDimension(40, 40) != null);
         AppDriver.tap("btBack");
      }
      assertEquals(2, AppDriver.itemRequests("mobilegames").size());
      assertEquals("[40x40]", asked("img/puzzle.png").toString());
   }

   /** The sizes the image was asked for at. */
   static List<String> asked(String uri) {
      List<String> found = new ArrayList<String>();
      for (storeserver.StoreServer.ReceivedCall c : AppDriver.calls("superstore/getimage")) {
         if (uri.equals(c.params.get("imageuri"))) {
            found.add(c.params.get("width") + "x" + c.params.get("height"));
         }
      }
      return found;
   }
}
