package com.j2mearmyknife;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/**
 * Starts MicroEmulator without a window, once per JVM, so that lcdui images, graphics and displays
 * work in tests. Its MIDlet does nothing itself; tests use it where a MIDlet is asked for.
 */
public final class Emulator {
   private static volatile MIDlet midlet;

   public static class Host extends MIDlet {
      protected void startApp() {
         midlet = this;
      }

      protected void pauseApp() {
      }

      protected void destroyApp(boolean unconditional) {
      }
   }

   public static synchronized MIDlet midlet() throws InterruptedException {
      if (midlet == null) {
         Headless.main(new String[] {"--appclassloader", "system", Host.class.getName()});
         for (int i = 0; i < 100 && midlet == null; i++) {
            Thread.sleep(50);
         }
      }
      return midlet;
   }
}
