/*
 * Drives the report-a-problem flow from a game's details page. The report button opens
 * ReportProblemPage with the nickname filled in, and the typed description is checked both in its
 * box and in the single setcontentattributes call. The confirmation's first choice then leads back
 * to DetailsPage.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewRerpProbFoot;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.ReportProblemPage;

/** J16: the description is typed, send delivers the report, the confirmation's OK goes back. */
public class ReportProblemTest {

   @Test
   public void reportIsSentAndPageCloses() throws Exception {
      AppDriver.start();
      DetailsTest.openRoadBlaster();
      AppDriver.tapInSlice(AppDriver.row(DetailsReviewRerpProbFoot.class), "btReport");
      AppDriver.waitFor(ReportProblemPage.class);
      assertEquals("Alice", AppDriver.text("UserTextBox"));
      AppDriver.tap("ReportPTextBox");
      AppDriver.enterText("It stops at level three.");
      // Waiting for the page again makes sure text entry has returned to ReportProblemPage before
      // its box is read.
      AppDriver.waitFor(ReportProblemPage.class);
      assertEquals("It stops at level three.", AppDriver.text("ReportPTextBox"));

      AppDriver.tap("btSend");
      assertEquals("Thank you. Your report has been sent.", AppDriver.text("MessageTxt"));
      // The confirmation text is checked before this wait, so the test does not need the call to
      // have finished first. Exactly one call is expected.
      AppDriver.waitUntil("the report sent", () -> AppDriver.calls("superstore/setcontentattributes").size() == 1);
      Hashtable<Object, Object> sent = AppDriver.calls("superstore/setcontentattributes").get(0).params;
      assertEquals("g01/Alice/{problemdescription=[It stops at level three.]}",
            sent.get("itemid") + "/" + sent.get("nickname") + "/" + sent.get("attributelist"));
      AppDriver.tap("btChoiceBar1");
      AppDriver.waitFor(DetailsPage.class);
   }
}
