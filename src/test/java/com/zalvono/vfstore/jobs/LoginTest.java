package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.LoginForm;

/** J2: without the debug MSISDN the login form shows; a wrong password or an empty user name brings it back, the right one leads home. */
public class LoginTest {

   @Test
   public void wrongPasswordAndEmptyNameRefusedRightOneLeadsHome() throws Exception {
      AppDriver.start("SS-Debug-MSISDN", null);
      logIn("alice", "alice124");
      AppDriver.waitFor(LoginForm.class);
      assertEquals("Enter user name", AppDriver.text("UsernameTextBox"));
      logIn("", "alice123");
      AppDriver.waitFor(LoginForm.class);
      assertEquals(1, AppDriver.calls("auth/getsessionbycredentials").size());
      logIn("alice", "alice123");
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the root node's name as title", () -> "Shop".equals(AppDriver.text("Screenheader")));
      assertEquals("alice", AppDriver.calls("auth/getsessionbycredentials").get(1).params.get("username"));
      assertEquals(1, AppDriver.calls("superstore/setup").size());
   }

   /** Types both boxes of the login form and taps Log in; returns when the form has gone. */
   private static void logIn(String user, String password) throws Exception {
      final LoginForm form = AppDriver.waitFor(LoginForm.class);
      AppDriver.tap("UsernameTextBox");
      AppDriver.enterText(user);
      AppDriver.waitFor(LoginForm.class);
      AppDriver.tap("PasswordTextBox");
      AppDriver.enterText(password);
      AppDriver.waitFor(LoginForm.class);
      AppDriver.tap("btSend");
      AppDriver.waitUntil("the login form to go", () -> AppDriver.current() != form);
   }
}
