package com.j2mearmyknife.scenes;

import com.j2mearmyknife.interfaces.AbstractScene;

import java.util.TimerTask;

/**
 * The SceneTicker class for the world rendering.
 */
final class SceneTicker extends TimerTask { 
   /**
    * Runs on the timer thread each period, and advances and counts frames only while a scene is
    * current.
    */
   public final void run() { 
      if (SceneManager.peekCurrentScene()!=null) {
         // check clock
         if (System.currentTimeMillis() - SceneManager.getLastFpsUpdate() > 1000) {
            SceneManager.setLastFpsUpdate(System.currentTimeMillis());
            SceneManager.setFps(SceneManager.getFramesThisSecond());
            SceneManager.resetFramesThisSecond();
         }
         // Read again, into a local that cannot turn null before the call, because setCurrentScene
         // may have cleared it meanwhile.
         AbstractScene scene = SceneManager.peekCurrentScene();
         if (scene!=null) {
            scene.nextFrame();
         }
         
         if (SceneManager.isRepaintEachFrame()) {
            // repaintNow waits for the paint, so the frame is drawn before it is counted.
            SceneManager.repaintNow();
         }
         if (SceneManager.isPeriodicGcEnabled() && SceneManager.worldFramesRendered % SceneManager.getGcRunInterval() == 0) { System.gc(); }
         
         SceneManager.worldFramesRendered++; SceneManager.incrementFramesThisSecond(); // stats update
      }
   } 
}
