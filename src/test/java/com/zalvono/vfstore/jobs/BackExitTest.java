/*
 * Walks from home to the area, the list and the details page by tapping the first row on each. It
 * records each page object and its row count, then presses Back three times. Each page on the way
 * back must be a new object with the same title and row count, and a fourth Back ends the MIDlet.
 * open waits for a page of the class, its title and at least one row.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;

/** J21: back rebuilds each page before with its title and rows; EXIT on home ends the MIDlet. */
public class BackExitTest {

   @Test
   public void backWalksHomeAndExitEnds() throws Exception {
      AppDriver.start();
      Class<?>[] pages = {HomePage.class, AreaPage.class, ContentListPage.class, DetailsPage.class};
      String[] titles = {"Shop", "Games", "Action", "Road Blaster"};
      // Index i holds the page opened at step i. The details page is not kept, since Back never
      // returns to it.
      Object[] shown = new Object[3];
      int[] rows = new int[3];
      for (int i = 0; i < 3; i++) {
         shown[i] = open(pages[i], titles[i]);
         rows[i] = AppDriver.rows().size();
         AppDriver.tapRow(0);
      }
      open(pages[3], titles[3]);
      for (int i = 2; i >= 0; i--) {
         AppDriver.tap("btBack");
         // assertNotSame shows the page was rebuilt rather than reused.
         assertNotSame(shown[i], open(pages[i], titles[i]));
         final int n = rows[i];
         AppDriver.waitUntil(titles[i] + "'s " + n + " rows", () -> AppDriver.rows().size() == n);
      }
      AppDriver.tap("btBack");
      AppDriver.waitUntil("the MIDlet to end", () -> AppDriver.destroyed);
   }

   static Object open(Class<?> page, final String title) throws Exception {
      Object form = AppDriver.waitFor(page);
      AppDriver.waitUntil(title, () -> title.equals(AppDriver.text("Screenheader")) && AppDriver.rows().size() > 0);
      return form;
   }
}
