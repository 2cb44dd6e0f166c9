/*
 * With the SS-Debug-MSISDN start, tapping the user name box must leave LoginForm on screen and
 * hand a force-to-front event to InvokeManager. Text returned through TextEditor must then reach
 * the box.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.samsung.InvokeManager;
import com.samsung.RawEvent;
import com.samsung.TextEditor;
import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.forms.custom.LoginForm;

/** J20 with the device extensions present: the device's editor opens over the form and its text fills the box. */
public class SamsungEditorTest {

   @Test
   public void loginBoxTakesTheTextTheDeviceReturns() throws Exception {
      AppDriver.start("SS-Debug-MSISDN", null);
      AppDriver.waitFor(LoginForm.class);
      // RECORDS is static and outlives earlier tests, so counting it first lets the check read the
      // very event this tap added.
      int before = InvokeManager.RECORDS.size();
      AppDriver.tap("UsernameTextBox");
      assertTrue(AppDriver.current() instanceof LoginForm);
      assertEquals(RawEvent.Z_ORDER_FORCE_TO_FRONT, InvokeManager.RECORDS.get(before).type);
      TextEditor.textValueReturned("alice");
      AppDriver.waitUntil("the box to show the text", () -> "alice".equals(AppDriver.text("UsernameTextBox")));
   }
}
