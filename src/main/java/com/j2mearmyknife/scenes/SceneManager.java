package com.j2mearmyknife.scenes;

import com.j2mearmyknife.interfaces.AbstractScene;
import com.j2mearmyknife.utils.ImageHelpers;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/** 
 * Main entry point to extending the SceneManager library.
 * Handles many of the low-level things such as timing and drawing frames,
 * controlling the garbage collector on the device, deciding which scene to display
 * while the library can still track of every one.
 */
public final class SceneManager extends GameCanvas {
   /**
    * The favor_smoothness flag.
    */
   public static final int MODE_FAVOR_SMOOTHNESS = 1;

   /**
    * The favor_fps flag.
    */
   public static final int MODE_FAVOR_FPS = 0;

   private static boolean autoRendering = false;
   private static int desiredFps = 40;
   private static Hashtable scenes = null;
   private static AbstractScene currentScene = null;
   private static int framesThisSecond;
   /**
    * 999 is shown only until the first update. Because lastFpsUpdate starts at 0, the first
    * counted frame already counts as more than a second later.
    */
   private static int fps = 999;
   private static long lastFpsUpdate = 0;
   
   /**
    * Counter of how many worlds have been rendered 
    * (used only by the automatic rendering routines).
    */
   public static int worldFramesRendered = 0;
   
   private static SceneManager instance = null;
   private static int gcRunInterval = 2;
   private static int refreshMode = 0;
   private static boolean prepareRequested = false;
   private static boolean showFpsCounter = false;
   /**
    * Read by SceneTicker; nothing in this class changes it from true.
    */
   private static boolean repaintEachFrame = true;
   private static Runtime runtime = null;
   private static Timer timer = null;
   private static SceneTicker ticker = null;
   private static MIDlet midlet = null;
   private static boolean periodicGc = false;
   private static Display display = null;
   private static boolean automaticRefresh = true;
   /**
    * Set only by terminateApplication while auto rendering is off; read by isAlive.
    */
   private static boolean terminated = false;
   
   private SceneManager() {
      super(false);   // key events are not suppressed
   }
   
   /**
    * Terminates the execution of the MIDlet (Notifies the MIDlet Destroy).
    */
   public static void terminateApplication() {
      // While auto rendering runs, terminated is left false, and isAlive reports true regardless.
      if (!autoRendering) { terminated = true; }
      midlet.notifyDestroyed();
   }
   
   /**
    * Get an instance of SceneManager. Use getGameCanvas() to get it again after initialization.
    * You should use only one instance.
    * @param midletApp the main application instance
    * @return the unique SceneManager object instance
    */
   public static SceneManager initAndGetInstance(MIDlet midletApp) {
      // Cancelling an earlier timer stops a repeated init from leaving an old ticker thread
      // firing. The new timer stays idle until auto rendering starts.
      if (timer!=null) { timer.cancel(); timer = null; }
      if (ticker!=null) { ticker.cancel(); ticker = null; }
      timer = new Timer();
      ticker = new SceneTicker();
      // Re-initialising discards every previously added scene.
      scenes = new Hashtable(30);
      instance = new SceneManager();
      display = Display.getDisplay(midletApp);
      midlet = midletApp;
      runtime = Runtime.getRuntime();
      instance.setFullScreenMode(true);
      return instance;
   }
   
   public final void keyPressed(int keyCode) {
      if (currentScene!=null) {
         currentScene.onKeyPressed(keyCode);
      }
   }
   
   /**
    * How much frames between a GC call? (used with worlds)
    * @param gcRunInterval the number of frames between each "GC interval".
    */
   public static void setGCRunInterval(int gcRunInterval) {
      SceneManager.gcRunInterval = gcRunInterval;
   }
   
   public final void keyReleased(int keyCode) {
      if (currentScene!=null) {
         currentScene.onKeyReleased(keyCode);
      }
   }
   
   /** 
    * Get the (current) FPS amount.
    * @return the frame rate of the screen.
    */
   public static int getFPS() {
      return fps;
   }
   
   /**
    * Get the frame duration, in milliseconds.
    * @return 1000 divided by the frames counted in the current second.
    */
   public static int getFrameDuration() {
      // Uses the frames counted so far in the current second, not the last fps value. For example,
      // 25 frames gives 40 ms; none yet (just after the rollover) counts as one.
      return 1000/Math.max(1, framesThisSecond);
   }
   
   /** 
    * Get the number of world frames rendered so far.
    * @return the number of frames rendered so far.
    */
   public static int getFramesRenderedSoFar() {
      return worldFramesRendered;
   }
   
   /**
    * Add a scene to library tracking. do this before switching!
    * @param tag the scene name tag
    * @param scene a AbstractScene type object
    */
   public static void addScene(String tag, AbstractScene scene) {
      // Needs initAndGetInstance first. As with any Hashtable, a null tag or scene throws
      // NullPointerException, and re-adding a tag replaces the earlier scene.
      scenes.put(tag, scene);
   }
   
   /**
    * Remove a scene from the library tracking.
    * @param tag the name tag of the scene to remove
    */
   public static void removeScene(String tag) {
      scenes.remove(tag);
   }
   
   /**
    * Get a tracked scene (only if you have added one with the same tag previously).
    * @param tag the name tag of the scene
    * @return the scene object, or null if not tracked
    */
   public static AbstractScene getScene(String tag) {
      return ((AbstractScene)scenes.get(tag));
   }
   
   /**
    * Make a tracked scene the currently showing one. The scene should be previously
    * added to the library tracking.
    * @param tag the name tag of the scene to show now
    * @return true if everything seems to go alright, false for an unexpected scene tag
    */
   public static boolean setCurrentScene(String tag) {
      AbstractScene scene = ((AbstractScene)scenes.get(tag));
      if (scene!=null) {
         // Finishes any pending paint of the old scene before its onSceneOut runs.
         getGameCanvas().serviceRepaints(); // flush old buffered graphics
         if (currentScene!=null) {
            currentScene.onSceneOut();
         }
         currentScene = null; //allow the garbage collector to get rid of it, or tactical drop of unused resources
         // While onSceneIn runs, currentScene is null, so the ticker, paint and key handlers skip
         // the scene until it is ready.
         scene.onSceneIn();
         currentScene = scene;
         return true;
      }
      // An unknown tag leaves the current scene untouched.
      return false;
   }

   /**
    * Get the current scene object that is currently showing (active).
    * @return the current scene object
    */
   public static AbstractScene getCurrentScene() {
      return currentScene;
   }
   
   /**
    * Define a target frame rate; ignored unless positive.
    * @param fps the target frame rate.
    */
   public static void setDesiredFPS(int fps) {
      if (fps <= 0) return;
      desiredFps = fps;
      // Otherwise only the rate is stored for a later start. A cancelled Timer or TimerTask cannot
      // be scheduled again, so fresh ones are created.
      if (autoRendering && automaticRefresh) {
         ticker.cancel(); timer.cancel();
         timer = new Timer(); ticker = new SceneTicker();
         // Fixed rate catches up on late ticks to keep the frame count; fixed delay keeps spacing
         // even. The period uses integer division: 40 fps gives 25 ms, 30 fps gives 33 ms.
         if (refreshMode == MODE_FAVOR_FPS) {
            timer.scheduleAtFixedRate(ticker, 0, (1000 / desiredFps));
         } else {
            timer.schedule(ticker, 0, (1000 / desiredFps));
         }
      }
   }
   
   /**
    * Get the GameCanvas instance, or null if initAndGetInstance wasn't called before.
    * @return the SceneManager instance
    */
   public static GameCanvas getGameCanvas() {
      return instance;
   }
   
   /**
    * How should world timer behave in case of scene overflow?
    * @param mode MODE_FAVOR_SMOOTHNESS, or MODE_FAVOR_FPS flags to choose how routines should handle
    */
   public static void setWorldRefreshMode(int mode) {
      // Only 0 and 1 are accepted; other values are ignored. Accepted ones are applied at once
      // through setDesiredFPS.
      if (mode < 0 || mode > 1) { 
         return; 
      }
      refreshMode = mode;
      setDesiredFPS(desiredFps);
   }
   
   /**
    * Start the "automatic world processing engine", which periodically advances
    * and repaints the current scene.
    * @return true if automatic rendering was started, false if it was already running
    */
   public static boolean startAutoRendering() {
      if (autoRendering) { return false; }
      // setDesiredFPS schedules the ticker only if automatic refresh is on.
      autoRendering = true; worldFramesRendered = 0; setDesiredFPS(desiredFps);
      return true;
   }
   
   /**
    * Stops the "automatic world processing engine".
    */
   public static void stopAutoRendering() {
      autoRendering = false;
      ticker.cancel(); timer.cancel();
   }
   
   /**
    * Tells whether the application is still alive.
    * @return true while auto rendering runs or the application was not terminated
    */
   public static boolean isAlive() {
      // Both operands are plain field reads, so the non-short-circuit | changes nothing.
      return autoRendering | !terminated;
   }
   
   /**
    * Request that the current scene's prepareBeforeRepaint() is called at the next repaint.
    */
   public static void requestPrepareBeforeRepaint() {
      prepareRequested = true;
   }
   
   public final void paint(Graphics g) {
      if (isShown()) {
         if (currentScene!=null) {
            // The request is consumed only when a scene is present, so it survives paints of the
            // placeholder screen.
            if (prepareRequested && currentScene!=null) { 
               currentScene.prepareBeforeRepaint(); 
               prepareRequested = false; 
            }
            currentScene.repaint(g);
            // With the ticker off, each paint counts as one frame.
            if (!automaticRefresh) {
               updateFPS();
            }
            if (showFpsCounter) {
               // The previous colour is restored so the scene's next paint starts with its own
               // colour.
               int oldColor = g.getColor();
               g.setColor(0xFFFF0000); // red for the FPS counter
               // >> 10 turns bytes into KB, so 524288 free bytes shows as 512.
               g.drawString("FPS: " + fps + " MEM:" + (runtime.freeMemory() >> 10) + " KB", 0, 0, Graphics.TOP | Graphics.LEFT);
               g.setColor(oldColor);
            }
         } else {
            // "nothing to see here" screen
            g.setColor(ImageHelpers.getColor(255,255,255));
            g.fillRect(0,0,getScreenWidth(),getScreenHeight());
            g.setColor(ImageHelpers.getColor(0,0,0));
            g.drawString("J2ME ARMY KNIFE v1.0", getScreenWidth()/2,getScreenHeight()/2 - 30,Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString("No scene loaded", getScreenWidth()/2,getScreenHeight()/2 + 30,Graphics.HCENTER | Graphics.BOTTOM);
         }
      }
   }   
   
   /**
    * Manually call the FPS update routines.
    * You should call this for manual rendering. Model after the code of the SceneTicker class.
    */
   public static void updateFPS() {
      if (currentScene!=null) {
         // A rollover happens once more than 1000 ms have passed: the counted frames become fps
         // and counting restarts.
         if (System.currentTimeMillis()-lastFpsUpdate > 1000) {
            lastFpsUpdate = System.currentTimeMillis();
            fps = framesThisSecond; framesThisSecond = 0;
         }
         // The check comes before the increment. With interval 2, GC runs on frames 0, 2, 4 and so
         // on.
         if (periodicGc && worldFramesRendered % gcRunInterval == 0) { System.gc(); }
         worldFramesRendered++; framesThisSecond++;
      }
   }
   
   /**
    * Get the screen width (in pixels).
    * @return screen width
    */
   public static int getScreenWidth() {
      return instance.getWidth();
   }
   
   /**
    * Get the screen height (in pixels).
    * @return screen height
    */
   public static int getScreenHeight() {
      return instance.getHeight();
   }
   
   /** 
    * Repaint now method, forces an onscreen repaint.
    */
   public static void repaintNow() {
      // serviceRepaints blocks until the pending paint has run.
      instance.repaint(); instance.serviceRepaints();
   }
   
   /**
    * Get the key code associated with a game action.
    * @param gameAction the game action
    * @return the associated key code
    */
   public static int getPressedKeyCode(int gameAction) {
      return instance.getKeyCode(gameAction);
   }
   
   /**
    * Get the gameaction code of a key.
    * @param keypadKeyCode the pressed keypad keycode.
    * @return the gameaction associated with the key
    */
   public static int getPressedKeyGameAction(int keypadKeyCode) {
      return instance.getGameAction(keypadKeyCode);
   }
   
   /**
    * Get the key name of a pressed key.
    * @param keypadKeyCode the pressed keypad keycode
    * @return the text name of the key
    */
   public static String getPressedKeyName(int keypadKeyCode) {
      return instance.getKeyName(keypadKeyCode);
   }
   
   /**
    * Shows the FPS and RAM usage bar on the screen or not, at the upper left corner of the screen.
    * @param mode the flag which simply indicates if we should or not show the FPS bar to the user (false hides it)
    */
   public static void showFPSCounter(boolean mode) {
      showFpsCounter = mode;
   }
   
   /**
    * Leave the current scene so that no scene is shown, triggering its "scene out" event.
    */
   public static void leaveScene() {
      // Afterwards keys and ticks are ignored and paint shows the placeholder screen.
      if (currentScene!=null) {
         currentScene.onSceneOut();
      }
      currentScene = null; //allow the garbage collector to get rid of it, or tactical drop of unused resources
   }
   
   /**
    * Should enable or disable a periodic GC call on the engine based on the GC run interval.
    * @param mode true to enable, false to disable
    */
   public static void usePeriodicGC(boolean mode) {
      periodicGc = mode;
   }
   
   /**
    * Get the display instance.
    * @return display instance.
    */
   public static Display getDisplay() {
      return display;
   }
   
   /**
    * Enable or disable the world automatic refresh.
    * @param mode true to enable, false to disable
    */
   public static void useAutomaticWorldRefresh(boolean mode) {
      automaticRefresh = mode;
      // Re-enabling restarts the ticker only if auto rendering is on. Disabling needs
      // initAndGetInstance first, since it cancels the existing timer.
      if (mode) {
         setDesiredFPS(desiredFps);   
      } else {
         ticker.cancel(); timer.cancel();
      }
   }
   
   /**
    * Package-private hooks for SceneTicker, which runs on the timer thread.
    */
   static AbstractScene peekCurrentScene() {
      return currentScene;
   }
   
   static long getLastFpsUpdate() {
      return lastFpsUpdate;
   }
   
   static long setLastFpsUpdate(long time) {
      return lastFpsUpdate = time;
   }
   
   static int setFps(int rate) {
      return fps = rate;
   }
   
   static int getFramesThisSecond() {
      return framesThisSecond;
   }
   
   static int resetFramesThisSecond() {
      return framesThisSecond = 0;
   }
   
   static boolean isRepaintEachFrame() {
      return repaintEachFrame;
   }
   
   static boolean isPeriodicGcEnabled() {
      return periodicGc;
   }
   
   static int getGcRunInterval() {
      return gcRunInterval;
   }
   
   static int incrementFramesThisSecond() {
      // Returns the value before the increment.
      return framesThisSecond++;
   }
}
