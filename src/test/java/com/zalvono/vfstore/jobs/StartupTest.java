/*
 * Starts with the default descriptor and checks that home shows the root node's name. It also
 * checks that exactly one gettoken call carried the debug MSISDN header, and that setup and an
 * item-block request for mobilemain were made.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.HomePage;

/** J1: with the JAD's debug MSISDN the connecting screen gets a session, setup runs, home shows. */
public class StartupTest {

   @Test
   public void implicitSessionSetupAndHome() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the root node's name as title", () -> "Shop".equals(AppDriver.text("Screenheader")));
      assertEquals(1, AppDriver.calls("auth/gettoken").size());
      assertEquals("447700900001", AppDriver.calls("auth/gettoken").get(0).headers.get("x-np-debug-msisdn"));
      assertFalse(AppDriver.calls("superstore/setup").isEmpty());
      // Params are matched in their string form, so only the presence of nodeid=mobilemain is
      // checked.
      assertTrue(String.valueOf(AppDriver.calls("superstore/getitemblocks").get(0).params).contains("nodeid=mobilemain"));
   }
}
