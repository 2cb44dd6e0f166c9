/*
 * Drives search from home and from the action content list, checking the item requests sent and
 * the results shown. results() flattens the results page into the subtitle plus the node ID of
 * each item row, so one string compares title, count and order. SortTest.openActionList is reused
 * to reach the list, so its row counts must hold here too.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.forms.TextInputScreen;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.HomePage;

/**
 * J10: the search button asks for text (40 characters at most); an empty text searches nothing;
 * home searches all shops, a content list its own node; the results list shows the matches and
 * the keywords with their count in its subtitle.
 */
public class SearchTest {

   private static String results() {
      StringBuilder s = new StringBuilder(AppDriver.text("SubTitleBar"));
      for (Object row : AppDriver.rows()) {
         // Rows of other types add nothing, so only item rows contribute IDs.
         if (row instanceof ListItemControl) {
            s.append(';').append(((ListItemControl) row).getDataItem().getNodeID());
         }
      }
      return s.toString();
   }

   @Test
   public void homeSearchesAllShopsAndAListItsNode() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the home rows", () -> AppDriver.rows().size() == 4);
      AppDriver.tap("btSearch1");
      TextInputScreen screen = AppDriver.waitFor(TextInputScreen.class);
      assertEquals("Search", screen.getTitle());
      assertEquals(40, screen.getMaxSize());
      AppDriver.enterText("");
      AppDriver.waitFor(HomePage.class);
      // An empty text must send no item request for the root node at all.
      assertTrue(AppDriver.itemRequests("/").isEmpty());

      AppDriver.tap("btSearch1");
      AppDriver.enterText("night");
      AppDriver.waitFor(ContentListPage.class);
      // Four rows but only three IDs in the expected string: one row is not a ListItemControl, and
      // results() skips it.
      AppDriver.waitUntil("the matches", () -> AppDriver.rows().size() == 4);
      assertEquals("\"night\"  (3);g07;g18;t01", results());
      String asked = AppDriver.itemRequests("/").get(0);
      assertTrue(asked, asked.contains("keywords=[night]") && asked.contains("domain=[superstore, musicstore, vlive]"));

      AppDriver.tap("btBack");
      SortTest.openActionList();
      AppDriver.tap("btSearch3");
      AppDriver.enterText("night");
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.waitUntil("the matches", () -> AppDriver.rows().size() == 3);
      assertEquals("\"night\"  (2);g07;g18", results());
      // Index 0 is the request that loaded the list in openActionList, so the search is the second
      // request for this node.
      asked = AppDriver.itemRequests("mobilegames/action").get(1);
      assertTrue(asked, asked.contains("keywords=[night]") && !asked.contains("domain="));
   }
}
