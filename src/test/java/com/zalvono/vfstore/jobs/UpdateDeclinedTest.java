package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.LoginForm;
import com.zalvono.vfstore.forms.custom.NetSetupForm;
import com.zalvono.vfstore.forms.custom.WelcomePage;

/**
 * J3: declining the optional update goes on: to the welcome page when setup also asked for one
 * (its button then leads home). The server's data for carol asks for the welcome text only here,
 * so she logs in by hand after it is changed.
 */
public class UpdateDeclinedTest {

   @Test
   public void declinedUpdateShowsTheWelcomeThenHome() throws Exception {
      AppDriver.start("SS-Debug-MSISDN", null);
      AppDriver.waitFor(LoginForm.class);
      Map<String, String> carol = carol();
      carol.put("welcome", "yes");
      carol.put("welcometext", "Hello Carol");
      AppDriver.tap("UsernameTextBox");
      AppDriver.enterText("carol");
      AppDriver.waitFor(LoginForm.class);
      AppDriver.tap("PasswordTextBox");
      AppDriver.enterText("carol123");
      AppDriver.waitFor(LoginForm.class);
      AppDriver.tap("btSend");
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

   @SuppressWarnings("unchecked")
   private static Map<String, String> carol() throws Exception {
      for (Object user : (List<?>) get(get(AppDriver.server, "data"), "users")) {
         if ("carol".equals(get(user, "id"))) {
            return (Map<String, String>) get(user, "fields");
         }
      }
      throw new AssertionError("no user carol");
   }

   private static Object get(Object o, String name) throws Exception {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
   }
}
