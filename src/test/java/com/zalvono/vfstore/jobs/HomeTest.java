/*
 * Checks the home page: its title, the cover flow of promos with their icons and position label,
 * the rows with their icons, turning the cover flow by a drag and by a side tap, opening the
 * centre promo, and what the rows do. Helpers read private fields by reflection: the page's
 * coverFlowBar, its promoItems, and each item's promodata. Timer threads are counted before the
 * cover flow moves and awaited back to that count, so the centre tap is not made while an
 * animation step is still scheduled.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.interfaces.IDataItem;

/**
 * J4: home shows the root's name, the promos of "mobilemain/PR_Tp" in the cover flow with their
 * icons (turned by a swipe and by side taps, opened by the centre) and the rows with theirs; a
 * row opens its area page, the link row the platform browser.
 */
public class HomeTest {

   /**
    * Returns the data item behind the row at the given index; a row that is not a ListItemControl
    * fails the cast.
    */
   private static IDataItem item(int row) {
      return ((ListItemControl) AppDriver.rows().elementAt(row)).getDataItem();
   }

   /**
    * True only when exactly five promos exist and every one has a 44x44 binary; the first missing
    * icon returns false at once, so the wait retries.
    */
   private static boolean promoIconsLoaded() {
      Object[] promos = (Object[]) AppDriver.field(AppDriver.field(AppDriver.current(), "coverFlowBar"), "promoItems");
      for (Object p : promos) {
         if (((IDataItem) AppDriver.field(p, "promodata")).getIcon().getBinaryForDimension(44, 44) == null) {
            return false;
         }
      }
      return promos.length == 5;
   }

   private static long timerThreads() {
      // Counts live threads whose names start with "Timer-", the default name java.util.Timer
      // gives its threads.
      return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
   }

   @Test
   public void homeCoverFlowAndRows() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      // "3 / 5" is the position label with the middle of five promos in the centre; the name must
      // match too, so both the label and the content have loaded.
      AppDriver.waitUntil("the promos", () -> "3 / 5".equals(AppDriver.text("ICFSSPos"))
            && "Road Blaster".equals(AppDriver.text("ICFSSNameCont")));
      assertEquals("Shop", AppDriver.text("Screenheader"));
      assertEquals("Featured", AppDriver.text("ICFSS"));
      assertFalse(AppDriver.itemRequests("mobilemain/PR_Tp").isEmpty());
      AppDriver.waitUntil("the promo icons", HomeTest::promoIconsLoaded);

      AppDriver.waitUntil("the rows", () -> AppDriver.rows().size() == 4);
      assertEquals("Games Apps Help", item(0).getName() + " " + item(1).getName() + " " + item(2).getName());
      AppDriver.waitUntil("the row icons", () -> item(0).getIcon().urlIsLoaded && item(2).getIcon().urlIsLoaded);

      long timers = timerThreads();
      // Dragging from x 150 to 110 at the same height is a swipe to the left, which moves the
      // position from 3 to 4.
      AppDriver.drag(150, 90, 110, 90);
      AppDriver.waitUntil("a swipe to the left", () -> "4 / 5".equals(AppDriver.text("ICFSSPos"))
            && "Torch".equals(AppDriver.text("ICFSSNameCont")));
      AppDriver.tap("btTouchAreaSSImg2");
      AppDriver.waitUntil("a tap on the left", () -> "3 / 5".equals(AppDriver.text("ICFSSPos")));
      // Once the timer count is back to its value from before the swipe, both animations have
      // finished.
      AppDriver.waitUntil("the steps' timers ended", () -> timerThreads() == timers);
      AppDriver.tap("btTouchAreaSSImg3");
      AppDriver.waitFor(DetailsPage.class);
      assertFalse(AppDriver.itemRequests("g01").isEmpty());

      AppDriver.tap("btBack");
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the rows again", () -> AppDriver.rows().size() == 4);
      AppDriver.tapRow(2);
      // The help row hands its link to the platform browser instead of opening a page, so the test
      // checks the recorded request and that home is still current.
      AppDriver.waitUntil("the help link", () -> AppDriver.platformRequests.contains("https://example.com/store/help"));
      assertTrue(AppDriver.current() instanceof HomePage);
      AppDriver.tapRow(0);
      AppDriver.waitFor(AreaPage.class);
      AppDriver.waitUntil("the area's title", () -> "Games".equals(AppDriver.text("Screenheader")));
   }
}
