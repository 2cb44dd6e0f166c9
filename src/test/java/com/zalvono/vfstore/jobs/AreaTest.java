/*
 * Starts the app, waits for the four home rows and opens the first. It checks the area page's
 * title, promo position, promo request and its four group rows. Row 2 opens a category page, Back
 * returns to the area and row 0 opens a content list. Titles on the later pages are awaited with
 * waitUntil rather than asserted at once.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.CategoryPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.HomePage;

/**
 * J5: the Games area shows its promos and its groups; a group of groups opens a category page,
 * a group of games a content list.
 */
public class AreaTest {

   @Test
   public void areaOpensCategoryOrContentList() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the home rows", () -> AppDriver.rows().size() == 4);
      AppDriver.tapRow(0);
      AppDriver.waitFor(AreaPage.class);
      // The promo position is awaited first, so the promos have loaded before the header and
      // banner texts are read.
      AppDriver.waitUntil("the area's promos", () -> "3 / 5".equals(AppDriver.text("ICFSSPos")));
      assertEquals("Games", AppDriver.text("Screenheader"));
      assertEquals("Top games", AppDriver.text("ICFSS"));
      // The area's promo group must have been requested from the server.
      assertFalse(AppDriver.itemRequests("mobilegames/PR_Tp").isEmpty());
      AppDriver.waitUntil("the area's rows", () -> "Action;Puzzle;Classics;Casino 18+;".equals(AppDriver.rowNames()));

      AppDriver.tapRow(2);
      AppDriver.waitFor(CategoryPage.class);
      AppDriver.waitUntil("the category's title", () -> "Classics".equals(AppDriver.text("Screenheader")));
      AppDriver.tap("btBack");
      AppDriver.waitFor(AreaPage.class);
      // After Back the rows are awaited again before row 0 is tapped, since the area is rebuilt.
      AppDriver.waitUntil("the area's rows again", () -> AppDriver.rowNames().startsWith("Action;"));
      AppDriver.tapRow(0);
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.waitUntil("the list's title", () -> "Action".equals(AppDriver.text("Screenheader")));
   }
}
