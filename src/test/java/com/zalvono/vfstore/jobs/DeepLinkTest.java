package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.interfaces.IExternalInvoker;

/** J22: an invocation in the JAD opens the page its flag names instead of home; a later one for the root opens a filled home, and a search query searches all shops. */
public class DeepLinkTest {

   @Test
   public void invocationsOpenThePagesTheyName() throws Exception {
      AppDriver.start("SS-Invoke-Flag", "deeplist", "SS-Invoke-Id", "mobilegames/action");
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.waitUntil("the list's title", () -> "Action".equals(AppDriver.text("Screenheader")));
      assertEquals(1, AppDriver.calls("superstore/getitemblocks").size());
      assertEquals(1, AppDriver.itemRequests("mobilegames/action").size());

      IExternalInvoker invoker = (IExternalInvoker) AppDriver.field(MIDletBridge.getCurrentMIDlet(), "externalInvoker");
      invoker.debug_EmulateInvoke(null, "mobilemain", null);
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("home's rows", () -> "Shop".equals(AppDriver.text("Screenheader")) && AppDriver.rows().size() > 0);

      invoker.debug_EmulateInvoke("searchquery", "night", null);
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.waitUntil("the search's subtitle", () -> AppDriver.text("SubTitleBar").startsWith("\"night\""));
      assertEquals(1, AppDriver.itemRequests("/").size());
   }
}
