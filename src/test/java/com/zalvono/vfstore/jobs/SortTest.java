/*
 * Reaches the action games list through home and the games area. It then sorts by each popup
 * option, checking the first row, the sort key of the newest item request for that node, and that
 * the popup is gone. A last step taps outside the popup and checks that no request count changed.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.HomePage;

/**
 * J8: the content list's sort button opens the sort popup; date, name and rating each reload the
 * list in that order; a tap outside closes the popup without a reload.
 */
public class SortTest {

   /** Home, Games, Action, as a person taps them; waits for the list's first page. */
   static void openActionList() throws Exception {
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the home rows", () -> AppDriver.rows().size() == 4);
      AppDriver.tapRow(0);
      AppDriver.waitFor(AreaPage.class);
      AppDriver.waitUntil("the area rows", () -> AppDriver.rows().size() == 5);
      AppDriver.tapRow(0);
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.waitUntil("the first page", () -> AppDriver.rows().size() == 16);
   }

   static String firstRow() {
      return ((ListItemControl) AppDriver.rows().elementAt(0)).getDataItem().getName();
   }

   private static void sortBy(String option, String key, String first) throws Exception {
      AppDriver.tap("btSort1");
      // The popup is read through its field, so a null field is what counts as closed, both here
      // and after the choice.
      assertNotNull(AppDriver.field(AppDriver.current(), "popup"));
      assertEquals("Date Name Rating", AppDriver.text("btSortopt1") + " " + AppDriver.text("btSortopt2") + " "
            + AppDriver.text("btSortopt3"));
      AppDriver.tap(option);
      AppDriver.waitUntil(first + " first", () -> AppDriver.rows().size() == 16 && first.equals(firstRow()));
      List<String> asked = AppDriver.itemRequests("mobilegames/action");
      // The regex keeps only the sort=[...] part of the newest request string. For example, a
      // request holding sort=[name] reduces to exactly that, so other parameters don't matter.
      assertEquals("sort=[" + key + "]", asked.get(asked.size() - 1).replaceAll(".*(sort=\\[\\w*\\]).*", "$1"));
      assertNull(AppDriver.field(AppDriver.current(), "popup"));
   }

   @Test
   public void eachOptionReloadsInItsOrder() throws Exception {
      AppDriver.start();
      openActionList();
      sortBy("btSortopt2", "name", "Bike Trials");
      sortBy("btSortopt3", "rating", "Robot Arena");
      sortBy("btSortopt1", "date", "Road Blaster");

      int asked = AppDriver.itemRequests("mobilegames/action").size();
      AppDriver.tap("btSort1");
      AppDriver.tapAt(120, 100);
      assertNull(AppDriver.field(AppDriver.current(), "popup"));
      // The half-second pause gives any reload the outside tap might start time to show in the
      // request count.
      Thread.sleep(500);
      assertEquals(asked, AppDriver.itemRequests("mobilegames/action").size());
   }
}
