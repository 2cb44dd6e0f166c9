/*
 * Opens the action list through SortTest's helper, opens the filter page and checks its rows,
 * applies the Free filter, then taps it again to clear it. Each filter change is checked three
 * ways: the list's row count, its header text and the query of the last item request for the
 * action node. filterRows renders the filter page as one string, so the names and the selection
 * are compared in a single assertion.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.FilterRequester;

/**
 * J9: the filter button opens the filter page with the five filters; one tapped reloads the list
 * filtered and titled by its name; tapping the current one again clears it.
 */
public class FilterTest {

   /** The names of the filter page's rows, the selected one marked with a star. */
   private static String filterRows() {
      StringBuilder s = new StringBuilder();
      for (Object row : AppDriver.rows()) {
         // Rows that are not list items are skipped, so only filter names appear.
         if (row instanceof ListItemControl) {
            // A selected row gets a leading star, e.g. "*Free;" once Free is the active filter.
            s.append(((ListItemControl) row).isSelected() ? "*" : "").append(((ListItemControl) row).getDataItem().getName()).append(';');
         }
      }
      return s.toString();
   }

   private static String lastRequest() {
      List<String> asked = AppDriver.itemRequests("mobilegames/action");
      // The latest request is the last entry; get throws if no request for the node has been
      // recorded yet.
      return asked.get(asked.size() - 1);
   }

   @Test
   public void filterReloadsAndTitlesTheListAndTappedAgainClears() throws Exception {
      AppDriver.start();
      SortTest.openActionList();
      AppDriver.tap("btFilters2");
      AppDriver.waitFor(FilterRequester.class);
      assertEquals("Most downloaded;Top rated;Free;Recent;Recommended;", filterRows());

      AppDriver.tapItem("Free");
      AppDriver.waitFor(ContentListPage.class);
      // Nine rows are eight free games plus the navigation row, which is why only the first eight
      // are checked for their price type.
      AppDriver.waitUntil("the free games", () -> AppDriver.rows().size() == 9);
      assertEquals("Free", AppDriver.text("Screenheader"));
      assertTrue(lastRequest().contains("filter=[free]"));
      for (Object row : AppDriver.rows().subList(0, 8)) {
         assertEquals("free", ((DownloadableItem) ((ListItemControl) row).getDataItem()).getPriceType());
      }

      AppDriver.tap("btFilters2");
      AppDriver.waitFor(FilterRequester.class);
      assertEquals("Most downloaded;Top rated;*Free;Recent;Recommended;", filterRows());
      AppDriver.tapItem("Free");
      AppDriver.waitFor(ContentListPage.class);
      // Sixteen rows are a full page of fifteen items plus the navigation row, as before any
      // filter was set.
      AppDriver.waitUntil("the whole first page", () -> AppDriver.rows().size() == 16);
      assertEquals("Action", AppDriver.text("Screenheader"));
      assertFalse(lastRequest().contains("filter="));
   }
}
