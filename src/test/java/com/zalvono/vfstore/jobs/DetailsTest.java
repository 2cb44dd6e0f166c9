/*
 * Opens the first action game's details by tapping home, area and list entries by name, then
 * checks the ordered slice kinds on the details page, the texts inside the item and review slices,
 * and that Get leads to the purchase page. openRoadBlaster and kinds are package-visible so other
 * tests can reuse them; those tests start the app themselves before calling openRoadBlaster. kinds
 * turns the current rows into one string of class names, so order and count are compared in a
 * single assertion.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewAllFoot;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewBody;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.PurchasePage;
import com.zalvono.vfstore.interfaces.IGuiControl;

/**
 * J11: a content-list row opens the item's details: item block, reviews (all reviews as there are
 * more than two), recommendations, terms link, report a problem; Get starts the purchase.
 */
public class DetailsTest {

   /** Home, Games, Action, then the first row (g01, Road Blaster), as a person taps them. */
   static DetailsPage openRoadBlaster() throws Exception {
      AppDriver.waitFor(HomePage.class);
      AppDriver.tapItem("Games");
      AppDriver.waitFor(AreaPage.class);
      AppDriver.tapItem("Action");
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.tapItem("Road Blaster");
      DetailsPage page = AppDriver.waitFor(DetailsPage.class);
      // The page fills slice by slice; waiting until the report-a-problem footer is last means the
      // whole list is built before callers inspect it.
      AppDriver.waitUntil("the details' last slice", () -> kinds().endsWith("DetailsReviewRerpProbFoot;"));
      return page;
   }

   /**
    * Each row adds its simple class name and a semicolon, e.g. two review bodies give
    * "DetailsReviewBody;DetailsReviewBody;"; a page with no rows gives an empty string.
    */
   static String kinds() {
      StringBuilder s = new StringBuilder();
      for (Object slice : AppDriver.rows()) {
         s.append(slice.getClass().getSimpleName()).append(';');
      }
      return s.toString();
   }

   @Test
   public void rowOpensTheItemsDetails() throws Exception {
      AppDriver.start();
      openRoadBlaster();
      assertEquals("Road Blaster", AppDriver.text("Screenheader"));
      // Two review bodies followed by the all-reviews footer, and three recommendation bodies
      // before their footer, are the layout this item's data should produce.
      assertEquals("ContentDetailsSlice;DetailsReviewTitle;DetailsReviewBody;DetailsReviewBody;DetailsReviewAllFoot;"
            + "DetailsRecommTitle;DetailsRecommBody;DetailsRecommBody;DetailsRecommBody;DetailsRecommFoot;"
            + "PSTermCondLinkSlice;DetailsReviewRerpProbFoot;", kinds());
      // row returns the row of the given class; texts are then read from named elements inside
      // that slice.
      IGuiControl item = AppDriver.row(ContentDetailsSlice.class);
      assertEquals("Road Blaster", AppDriver.textInSlice(item, "ContentName"));
      assertEquals("Kestrel Games", AppDriver.textInSlice(item, "ContentProvid"));
      assertEquals("From £2.99", AppDriver.textInSlice(item, "ContentPrice"));
      assertTrue(AppDriver.textInSlice(item, "ContentDesc").startsWith("Race through twelve desert tracks"));
      IGuiControl review = AppDriver.row(DetailsReviewBody.class);
      assertEquals("Sam", AppDriver.textInSlice(review, "Rev1User"));
      assertTrue(AppDriver.textInSlice(review, "Rev1txt").startsWith("Best racing game"));
      // The footer's label carries the total review count, five, although only two review bodies
      // are shown above it.
      assertEquals("All reviews (5)", AppDriver.textInSlice(AppDriver.row(DetailsReviewAllFoot.class), "btAllRev"));

      AppDriver.tapInSlice(item, "btGet");
      AppDriver.waitFor(PurchasePage.class);
   }
}
