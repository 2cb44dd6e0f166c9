/*
 * Drives the running app from home through Apps, Tools and Torch to the details page and opens the
 * add-review form. It checks each step against the server calls that AppDriver records. A send
 * with nothing filled in must show a warning and make no setcontentreview call. After stars and
 * text are set, the test waits both for the call and for the rebuilt details page before using its
 * all-reviews foot.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.GuiControl;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewAddFoot;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewAllFoot;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewBody;
import com.zalvono.vfstore.forms.custom.AddRateReviewPage;
import com.zalvono.vfstore.forms.custom.AllRateReviewPage;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;

/**
 * J15: add rating on the details page of an item already downloaded (Torch) opens the form; stars
 * by drag and tap, the name preset from the nickname, the review typed; sending with neither stars
 * nor text only warns; send delivers stars x 20 and the text, goes back to the details page, which
 * then shows the new review. Its all-reviews page offers add review too (J14).
 */
public class AddReviewTest {

   /**
    * Gives the horizontal centre of an element's screen box, e.g. x 40 and width 20 give 50; the
    * int cast drops any fraction.
    */
   private static int centreX(String id) {
      SVGRect r = ((SVGLocatableElement) AppDriver.element(id)).getScreenBBox();
      return (int) (r.getX() + r.getWidth() / 2);
   }

   @Test
   public void reviewIsSentAndShown() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      AppDriver.tapItem("Apps");
      AppDriver.waitFor(AreaPage.class);
      AppDriver.tapItem("Tools");
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.tapItem("Torch");
      AppDriver.waitFor(DetailsPage.class);
      // The add-rating foot is tapped only once the list of slice kinds ends with the
      // report-problem foot.
      AppDriver.waitUntil("the details' last slice", () -> DetailsTest.kinds().endsWith("DetailsReviewRerpProbFoot;"));
      AppDriver.tapInSlice(AppDriver.row(DetailsReviewAddFoot.class), "btAddR");
      AppDriver.waitFor(AddRateReviewPage.class);
      // The name box is already filled from the nickname before anything is typed.
      assertEquals("Alice", AppDriver.text("UserTextBox"));

      AppDriver.tap("btSend");
      assertEquals("Please enter your name and a review.", AppDriver.text("MessageTxt"));
      // btChoiceBar1 dismisses the warning; the form must come back with no review call made.
      AppDriver.tap("btChoiceBar1");
      AppDriver.waitFor(AddRateReviewPage.class);
      assertTrue(AppDriver.calls("superstore/setcontentreview").isEmpty());

      SVGRect star = ((SVGLocatableElement) AppDriver.element("bt1Star")).getScreenBBox();
      int y = (int) (star.getY() + star.getHeight() / 2);
      // The drag runs from the first to the fifth star's centre at the first star's vertical
      // centre. The tap on the fourth star then fixes the rating, as the 80 sent below shows.
      AppDriver.drag(centreX("bt1Star"), y, centreX("bt5Star"), y);
      AppDriver.tap("bt4Star");
      AppDriver.tap("ReviewTextBox");
      AppDriver.enterText("Very bright.");
      AppDriver.tap("btSend");

      AppDriver.waitFor(DetailsPage.class);
      AppDriver.waitUntil("the review sent", () -> AppDriver.calls("superstore/setcontentreview").size() == 1);
      Hashtable<Object, Object> sent = AppDriver.calls("superstore/setcontentreview").get(0).params;
      // 80 is four stars times 20.
      assertEquals("t01/80/Alice/Very bright.",
            sent.get("itemid") + "/" + sent.get("rating") + "/" + sent.get("nickname") + "/" + sent.get("review"));
      // Both the last foot and Rev1User are awaited, because the page is rebuilt after the send;
      // the new review must be the first one shown.
      AppDriver.waitUntil("the new review first", () -> DetailsTest.kinds().endsWith("DetailsReviewRerpProbFoot;")
            && "Alice".equals(AppDriver.textInSlice(AppDriver.row(DetailsReviewBody.class), "Rev1User")));
      assertEquals("Very bright.", AppDriver.textInSlice(AppDriver.row(DetailsReviewBody.class), "Rev1txt"));

      AppDriver.tapInSlice(AppDriver.row(DetailsReviewAllFoot.class), "btAllRev");
      // addReviewButton is read reflectively from the page's searchBar and must become enabled
      // before btAddreview is tapped.
      GuiControl add = (GuiControl) AppDriver.field(AppDriver.field(AppDriver.waitFor(AllRateReviewPage.class),
            "searchBar"), "addReviewButton");
      AppDriver.waitUntil("add review on", () -> !add.isDisabled());
      AppDriver.tap("btAddreview");
      AppDriver.waitFor(AddRateReviewPage.class);
   }
}
