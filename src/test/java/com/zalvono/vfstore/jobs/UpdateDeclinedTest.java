package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.NetSetupForm;
import com.zalvono.vfstore.forms.custom.WelcomePage;

/**
 * J3: declining the optional update goes on: to the welcome page when setup also asked for one
 * (carol's data asks for both), whose button then leads home.
 */
public class UpdateDeclinedTest {

   @Test
   public void declinedUpdateShowsTheWelcomeThenHome() throws Exception {
      AppDriver.start("SS-Debug-MSISDN", "447700900003");
      AppDriver.waitFor(NetSetupForm.class);
      AppDriver.waitUntil("the update popup", () -> "Update available".equals(AppDriver.text("MessageTtl")));
      AppDriver.tap("btChoiceBar2");
      AppDriver.waitFor(WelcomePage.class);
      assertEquals("Hello Carol", AppDriver.text("WelcomeMsg"));
      AppDriver.tap("btChoice2");
      AppDriver.waitFor(HomePage.class);
      assertFalse(AppDriver.destroyed);
      assertEquals(0, AppDriver.platformRequests.size());
   }
}
