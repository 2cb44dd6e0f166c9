package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.WelcomePage;

/** J3: a user whose data asks for the welcome text sees the welcome page on first start; its button leads home. */
public class SetupOutcomesTest {

   @Test
   public void welcomePageThenHome() throws Exception {
      AppDriver.start("SS-Debug-MSISDN", "447700900002");
      AppDriver.waitFor(WelcomePage.class);
      assertEquals("Welcome to the Shop! Games and apps for your phone, many of them free.", AppDriver.text("WelcomeMsg"));
      assertEquals("true", ((java.util.Hashtable) AppDriver.calls("superstore/setup").get(0).params.get("optionaldata")).get("firstuse"));
      AppDriver.tap("btChoice2");
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the root node's name as title", () -> "Shop".equals(AppDriver.text("Screenheader")));
   }
}
