package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.GuiControl;
import com.zalvono.vfstore.controls.slices.PaginationSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewAllFoot;
import com.zalvono.vfstore.forms.custom.AllRateReviewPage;
import com.zalvono.vfstore.interfaces.IGuiControl;

/**
 * J14: all reviews shows the item's five reviews four a page with next and previous; add review
 * stays off, as the item is not downloaded (AddReviewTest taps it on a downloaded item's page).
 */
public class AllReviewsTest {

   @Test
   public void reviewsFourAPage() throws Exception {
      AppDriver.start();
      DetailsTest.openRoadBlaster();
      AppDriver.tapInSlice(AppDriver.row(DetailsReviewAllFoot.class), "btAllRev");
      AllRateReviewPage page = AppDriver.waitFor(AllRateReviewPage.class);
      AppDriver.waitUntil("the first page", () -> "Sam;Priya;Tom;Jo;".equals(AppDriver.rowNames()));
      IGuiControl title = (IGuiControl) AppDriver.field(page, "reviewSlice");
      assertEquals("Road Blaster", AppDriver.textInSlice(title, "ContentName"));
      assertEquals("(5)", AppDriver.textInSlice(title, "nrReviews"));
      assertTrue(((GuiControl) AppDriver.field(AppDriver.field(page, "searchBar"), "addReviewButton")).isDisabled());

      AppDriver.tapInSlice(AppDriver.row(PaginationSlice.class), "btNext");
      AppDriver.waitUntil("the second page", () -> "Marek;".equals(AppDriver.rowNames()));
      AppDriver.tapInSlice(AppDriver.row(PaginationSlice.class), "btPrev");
      AppDriver.waitUntil("the first page again", () -> "Sam;Priya;Tom;Jo;".equals(AppDriver.rowNames()));
   }
}
