package com.j2mearmyknife.interfaces;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the application, shown by SceneManager one at a time.
 */
public interface AbstractScene {
   public void onKeyPressed(int keyCode);

   public void onKeyReleased(int keyCode);

   /**
    * Called when the scene becomes the current one.
    */
   public void onSceneIn();

   /**
    * Called when the scene stops being the current one.
    */
   public void onSceneOut();

   /**
    * Called before the next repaint, once for each SceneManager.requestPrepareBeforeRepaint().
    */
   public void prepareBeforeRepaint();

   public void repaint(Graphics g);

   /**
    * Advance the scene by one frame (called by the automatic rendering).
    */
   public void nextFrame();
}
