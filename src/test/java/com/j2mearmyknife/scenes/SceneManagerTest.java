/*
 * Drives the static SceneManager with two logging scenes on the headless emulator. It covers
 * switching scenes, keys reaching the current one, ticks and paints, frame duration and FPS from a
 * ticker run by hand, stopping and restarting rendering, and leaving a scene.
 */
package com.j2mearmyknife.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.j2mearmyknife.Emulator;
import com.j2mearmyknife.interfaces.AbstractScene;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SceneManagerTest {
   static class Scene implements AbstractScene {
      final String name;
      final StringBuffer log;
      final StringBuffer durations = new StringBuffer();
      volatile int frames;
      volatile int paints;

      Scene(String name, StringBuffer log) {
         this.name = name;
         this.log = log;
      }

      public void onKeyPressed(int keyCode) { log.append(name + " pressed " + keyCode + ","); }
      public void onKeyReleased(int keyCode) { log.append(name + " released " + keyCode + ","); }
      public void onSceneIn() { log.append(name + " in,"); }
      public void onSceneOut() { log.append(name + " out,"); }
      public void prepareBeforeRepaint() { }
      public void repaint(Graphics g) { paints++; }
      public void nextFrame() { frames++; durations.append(SceneManager.getFrameDuration() + " "); }
   }

   private SceneManager manager;
   private final StringBuffer log = new StringBuffer();
   private final Scene a = new Scene("a", log);
   private final Scene b = new Scene("b", log);

   @Before
   public void setUp() throws Exception {
      manager = SceneManager.initAndGetInstance(Emulator.midlet());
      SceneManager.addScene("a", a);
      SceneManager.addScene("b", b);
   }

   @After
   public void tearDown() {
      // SceneManager is static, so the ticker is stopped and the scene left so neither leaks into
      // the next test.
      SceneManager.stopAutoRendering();
      SceneManager.leaveScene();
   }

   private static void waitFor(Scene s, int frames) throws InterruptedException {
      // Polls up to 100 times every 20 ms, about 2 seconds; on timeout it returns quietly and
      // leaves failing to the asserts.
      for (int i = 0; i < 100 && (s.frames < frames || s.paints < frames); i++) {
         Thread.sleep(20);
      }
   }

   @Test
   public void switchesScenesTicksThemAndPassesKeys() throws Exception {
      assertTrue(SceneManager.setCurrentScene("a"));
      assertTrue(SceneManager.setCurrentScene("b"));
      // Switching calls the old scene's onSceneOut before the new one's onSceneIn.
      assertEquals("a in,a out,b in,", log.toString());
      SceneManager.getDisplay().setCurrent(manager);
      manager.keyPressed(Canvas.KEY_NUM5);
      manager.keyReleased(Canvas.KEY_NUM5);
      // Only the current scene gets keys; KEY_NUM5 is key code 53.
      assertEquals("a in,a out,b in,b pressed 53,b released 53,", log.toString());
      assertTrue(SceneManager.startAutoRendering());
      waitFor(b, 3);
      assertTrue("ticker repaints the current scene", b.paints >= 3);
      assertTrue("ticker advances the current scene", b.frames >= 3);
      assertEquals(0, a.frames + a.paints);
   }

   @Test
   public void frameDurationDividesASecondByTheFramesCountedInIt() {
      SceneManager.setCurrentScene("a");
      SceneTicker ticker = new SceneTicker();
      // The four ticks then see 1000, 1000, 500 and 333 ms: a second divided by the ticks already
      // counted in it, integer division, the first giving 1000.
      SceneManager.setLastFpsUpdate(0);   // the next tick starts a new second
      for (int i = 0; i < 4; i++) {
         ticker.run();
      }
      assertEquals("1000 1000 500 333 ", a.durations.toString());
      // Moving the last update 2 seconds back makes this tick close the second, so the 4 ticks
      // counted become the FPS.
      SceneManager.setLastFpsUpdate(System.currentTimeMillis() - 2000);
      ticker.run();
      assertEquals(4, SceneManager.getFPS());
   }

   @Test
   public void stoppingAutoRenderingStopsTheTicker() throws Exception {
      SceneManager.setCurrentScene("a");
      SceneManager.getDisplay().setCurrent(manager);
      SceneManager.startAutoRendering();
      waitFor(a, 2);
      SceneManager.stopAutoRendering();
      // Lets a tick already under way finish before the count is taken.
      Thread.sleep(100);
      int frames = a.frames;
      Thread.sleep(300);
      assertEquals(frames, a.frames);
      assertTrue(SceneManager.startAutoRendering());
      waitFor(a, frames + 2);
      assertTrue("starting again ticks again", a.frames >= frames + 2);
   }

   @Test
   public void unknownTagKeepsTheSceneAndLeavingDropsIt() {
      SceneManager.setCurrentScene("a");
      assertFalse(SceneManager.setCurrentScene("none"));
      // An unknown tag returns false and keeps a current without calling its onSceneOut.
      assertSame(a, SceneManager.getCurrentScene());
      SceneManager.leaveScene();
      assertNull(SceneManager.getCurrentScene());
      manager.keyPressed(Canvas.KEY_NUM1);
      // With no scene current the key press is logged nowhere.
      assertEquals("a in,a out,", log.toString());
   }
}
