package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.GuiControl;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.controls.slices.PaginationSlice;
import com.zalvono.vfstore.interfaces.IGuiControl;

/**
 * J7: the 21 action games come 15 a page; the navigation row's next loads the last six, its
 * previous the first fifteen again.
 */
public class PagingTest {

   /** The first row's node id, the number of item rows and the navigation row's buttons shown. */
   private static String page() {
      IGuiControl nav = AppDriver.row(PaginationSlice.class);
      StringBuilder s = new StringBuilder(((ListItemControl) AppDriver.rows().elementAt(0)).getDataItem().getNodeID());
      s.append(' ').append(AppDriver.rows().size() - 1);
      for (String b : new String[] {"prevButton", "nextButton", "prevLongButton", "nextLongButton"}) {
         if (((GuiControl) AppDriver.field(nav, b)).isVisible()) {
            s.append(' ').append(b);
         }
      }
      return s.toString();
   }

   @Test
   public void nextAndPreviousLoadTheOtherPage() throws Exception {
      AppDriver.start();
      SortTest.openActionList();
      assertEquals("g01 15 nextLongButton", page());

      AppDriver.tapInSlice(AppDriver.row(PaginationSlice.class), "btNextLong");
      AppDriver.waitUntil("the second page", () -> AppDriver.rows().size() == 7);
      assertEquals("g16 6 prevLongButton", page());
      assertEquals(1, AppDriver.itemRequests("mobilegames/action").stream().filter(r -> r.contains("listindex=[15]")).count());

      AppDriver.tapInSlice(AppDriver.row(PaginationSlice.class), "btPrevLong");
      AppDriver.waitUntil("the first page again", () -> AppDriver.rows().size() == 16);
      assertEquals("g01 15 nextLongButton", page());
      assertEquals(2, AppDriver.itemRequests("mobilegames/action").stream().filter(r -> r.contains("listindex=[0]")).count());
   }
}
