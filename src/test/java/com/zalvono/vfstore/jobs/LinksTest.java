/*
 * Follows four kinds of link to the platform: a link row under Apps, the age-verification page's
 * link, the details page's terms link and a purchase step's external link.
 * AppDriver.platformRequests records every platform request in order, so each step waits for its
 * size to grow by one, and the final assertion checks the whole ordered list. The details terms
 * link goes through a purchase step whose id carries the link, which the last assertion reads from
 * the first recorded purchasestep call.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.slices.avs.AVSBtCancelSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSLinkSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSExternalLinkSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSTermCondLinkSlice;
import com.zalvono.vfstore.forms.custom.AVSPage;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.PurchasePage;

/**
 * J19: a vfmusic: link row goes through the external invoker, the age-verification link row, the
 * details page's terms link (through its purchase step, opened after 3 s) and a purchase step's
 * external link go to the platform browser. Cancel on the age-verification page goes back.
 */
public class LinksTest {

   @Test
   public void linksReachThePlatform() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      // Waiting for the promos to settle first keeps home from still changing when "Apps" is
      // tapped.
      AppDriver.waitUntil("the promos", () -> "3 / 5".equals(AppDriver.text("ICFSSPos")));
      AppDriver.tapItem("Apps");
      AppDriver.waitFor(AreaPage.class);
      AppDriver.tapItem("Music");
      // Tapping this row does not change the page; only the platform request count shows that the
      // link was followed.
      AppDriver.waitUntil("the music link", () -> AppDriver.platformRequests.size() == 1);
      AppDriver.tap("btBack");
      AppDriver.waitFor(HomePage.class);

      AppDriver.tapItem("Games");
      AppDriver.waitFor(AreaPage.class);
      AppDriver.tapItem("Casino 18+");
      AppDriver.waitFor(AVSPage.class);
      AppDriver.tapInSlice(AppDriver.row(AVSLinkSlice.class), "btLink");
      AppDriver.waitUntil("the age-check link", () -> AppDriver.platformRequests.size() == 2);
      // The cancel slice's first choice returns to the area page that opened the age check, which
      // the header check confirms.
      AppDriver.tapInSlice(AppDriver.row(AVSBtCancelSlice.class), "btChoice1");
      AppDriver.waitFor(AreaPage.class);
      assertEquals("Games", AppDriver.text("Screenheader"));

      AppDriver.tapItem("Action");
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.tapItem("Road Blaster");
      AppDriver.waitFor(DetailsPage.class);
      // The terms link slice is added late in the list, so its presence is awaited before row
      // looks it up.
      AppDriver.waitUntil("the terms link", () -> AppDriver.rows().stream().anyMatch(PSTermCondLinkSlice.class::isInstance));
      AppDriver.tapInSlice(AppDriver.row(PSTermCondLinkSlice.class), "btLink");
      // The terms link first opens the purchase page, which hands the link to the platform and
      // then returns to the details page, as the next two waits show.
      AppDriver.waitFor(PurchasePage.class);
      AppDriver.waitUntil("the terms opened", () -> AppDriver.platformRequests.size() == 3);
      AppDriver.waitFor(DetailsPage.class);
      AppDriver.waitUntil("the details", () -> AppDriver.rows().size() > 2);
      AppDriver.tapInSlice(AppDriver.row(ContentDetailsSlice.class), "btGet");
      AppDriver.waitFor(PurchasePage.class);
      // Five rows mark the offer step, which holds the external link slice tapped next.
      AppDriver.waitUntil("the offer step", () -> AppDriver.rows().size() == 5);
      AppDriver.tapInSlice(AppDriver.row(PSExternalLinkSlice.class), "btLink");
      AppDriver.waitUntil("the terms link", () -> AppDriver.platformRequests.size() == 4);

      // The terms link appears twice: once from the details terms link and once from the offer
      // step's link.
      assertEquals(Arrays.asList("vfmusic:charts", "https://example.com/store/age-check", "https://example.com/store/terms",
            "https://example.com/store/terms"), AppDriver.platformRequests);
      // The first purchase step call came from the details terms link, and its step id is that
      // link prefixed with "purchase:".
      assertEquals("purchase:https://example.com/store/terms",
            AppDriver.calls("superstore/purchasestep").get(0).params.get("stepid"));
   }
}
