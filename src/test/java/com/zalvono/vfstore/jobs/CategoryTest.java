/*
 * Drives the running app from home through an area row into a category page, then checks that
 * page's dual promo bar and its rows, using AppDriver to tap, wait for page classes and inspect
 * the server requests. Each step waits for the expected page or row count before the next tap,
 * because pages fill asynchronously and an early tap could hit the wrong row. The promos helper
 * reads the current page's promo bar by reflection, so each call sees whatever the page holds at
 * that moment.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.CategoryPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;

/**
 * J6: the Classics category shows two promos with their images in the dual promo bar and opens
 * the tapped one; its rows open content lists.
 */
public class CategoryTest {

   /**
    * Reaches through the current page's private promoBar field to its dataProvider field; the
    * items may still be null before loading, hence the null check in the wait below.
    */
   private static IDataItem[] promos() {
      IDataProvider p = (IDataProvider) AppDriver.field(AppDriver.field(AppDriver.current(), "promoBar"), "dataProvider");
      return p.getItems();
   }

   @Test
   public void dualPromoBarAndRows() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the home rows", () -> AppDriver.rows().size() == 4);
      AppDriver.tapRow(0);
      AppDriver.waitFor(AreaPage.class);
      AppDriver.waitUntil("the area rows", () -> AppDriver.rows().size() == 5);
      AppDriver.tapRow(2);
      AppDriver.waitFor(CategoryPage.class);
      // Both icons are checked at 117x80; a null binary means that image has not arrived yet, so
      // the wait retries.
      AppDriver.waitUntil("two promos with images", () -> promos() != null && promos().length == 2
            && promos()[0].getIcon().getBinaryForDimension(117, 80) != null
            && promos()[1].getIcon().getBinaryForDimension(117, 80) != null);
      assertFalse(AppDriver.itemRequests("mobilegames/classics/PR_Tp").isEmpty());
      // Captured before the tap so the request check after it can match the node that the
      // right-hand promo opened.
      String right = promos()[1].getNodeID();

      AppDriver.tap("btTouchAreaRight");
      AppDriver.waitFor(DetailsPage.class);
      assertFalse(AppDriver.itemRequests(right).isEmpty());
      AppDriver.tap("btBack");
      AppDriver.waitFor(CategoryPage.class);
      // After Back the page rebuilds its rows, so the count is awaited again before row 1 is read.
      AppDriver.waitUntil("the rows", () -> AppDriver.rows().size() == 3);
      assertEquals("Board games", ((ListItemControl) AppDriver.rows().elementAt(1)).getDataItem().getName());
      AppDriver.tapRow(1);
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.waitUntil("the list's title", () -> "Board games".equals(AppDriver.text("Screenheader")));
   }
}
