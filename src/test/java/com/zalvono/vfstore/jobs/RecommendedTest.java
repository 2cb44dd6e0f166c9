/*
 * Opens the recommendations list from the details page's recommendation footer, checks its header,
 * subtitle, first three names and the filter in the last request for the item, then opens one
 * recommendation's details.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommFoot;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.RecommendedPage;

/**
 * J13: the details page's "more recommendations" opens the item's recommendations as a list,
 * asked with the filter "recommended"; a row opens that item's details.
 */
public class RecommendedTest {

   @Test
   public void moreRecommendationsListsThemAndARowOpensItsDetails() throws Exception {
      AppDriver.start();
      DetailsTest.openRoadBlaster();
      AppDriver.tapInSlice(AppDriver.row(DetailsRecommFoot.class), "btMoreRec");
      AppDriver.waitFor(RecommendedPage.class);
      // Four rows are three recommended items plus one further row, so only the first three are
      // read as list items.
      AppDriver.waitUntil("the recommendations", () -> AppDriver.rows().size() == 4);
      assertEquals("Road Blaster", AppDriver.text("Screenheader"));
      assertEquals("Recommended", AppDriver.text("SubTitleBar"));
      StringBuilder names = new StringBuilder();
      for (Object row : AppDriver.rows().subList(0, 3)) {
         names.append(((ListItemControl) row).getDataItem().getName()).append(';');
      }
      assertEquals("Sky Patrol;Ninja Run;Block Drop;", names.toString());
      // The last request for the item's node is the one that filled the list; the assertion
      // message shows that request if the filter is missing.
      String asked = AppDriver.itemRequests("g01").get(AppDriver.itemRequests("g01").size() - 1);
      assertTrue(asked, asked.contains("filter=[recommended]"));

      // Row 1 is the second recommendation, whose name then becomes the details page's header.
      AppDriver.tapRow(1);
      AppDriver.waitFor(DetailsPage.class);
      AppDriver.waitUntil("Ninja Run's details", () -> "Ninja Run".equals(AppDriver.text("Screenheader")));
   }
}
