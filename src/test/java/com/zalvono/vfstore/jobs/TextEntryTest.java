/*
 * The login user name box opens TextInputScreen with its title, current text and a 20-character
 * limit. Entered text fills the box. A null entry, standing for Cancel, keeps the old text even
 * after the screen's string was changed.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.TextInputScreen;
import com.zalvono.vfstore.forms.custom.LoginForm;

/** J20: a text request opens TextInputScreen with its title, text and length; OK fills the box, Cancel keeps it. */
public class TextEntryTest {

   @Test
   public void loginBoxTakesTextFromTheInputScreen() throws Exception {
      AppDriver.start("SS-Debug-MSISDN", null);
      AppDriver.waitFor(LoginForm.class);
      AppDriver.tap("UsernameTextBox");
      TextInputScreen screen = AppDriver.waitFor(TextInputScreen.class);
      assertEquals("Your user name", screen.getTitle());
      assertEquals("", screen.getString());
      assertEquals(20, screen.getMaxSize());
      AppDriver.enterText("alice");
      AppDriver.waitFor(LoginForm.class);
      assertEquals("alice", AppDriver.text("UsernameTextBox"));

      AppDriver.tap("UsernameTextBox");
      screen = AppDriver.waitFor(TextInputScreen.class);
      assertEquals("alice", screen.getString());
      // Changing the screen's string before cancelling shows that Cancel discards what is on the
      // screen, not only typed text.
      screen.setString("bob");
      AppDriver.enterText(null);
      AppDriver.waitFor(LoginForm.class);
      assertEquals("alice", AppDriver.text("UsernameTextBox"));
   }
}
