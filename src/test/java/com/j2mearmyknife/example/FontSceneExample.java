/*
 * Runs a demo MIDlet that registers one scene with SceneManager, makes it current, shows the game
 * canvas and starts automatic rendering, which it stops when destroyed.
 */
package com.j2mearmyknife.example;

import com.j2mearmyknife.fonts.Font4MobileFont;
import com.j2mearmyknife.interfaces.AbstractScene;
import com.j2mearmyknife.scenes.SceneManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shows one scene that draws a line of text, and a frame counter, through a bitmap font.
 */
public class FontSceneExample extends MIDlet {

   protected void startApp() {
      SceneManager.initAndGetInstance(this);
      SceneManager.addScene("text", new TextScene());
      // Making the scene current calls its onSceneIn, which loads the font before rendering
      // starts.
      SceneManager.setCurrentScene("text");
      SceneManager.getDisplay().setCurrent(SceneManager.getGameCanvas());
      SceneManager.startAutoRendering();
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      SceneManager.stopAutoRendering();
   }

   static class TextScene implements AbstractScene {
      private Font4MobileFont font;
      private Image line;
      private int frames;

      public void onSceneIn() {
         font = new Font4MobileFont(getClass().getResourceAsStream("/com/j2mearmyknife/example/sans14.font"));
         // The greeting never changes, so it is rendered once here; the frame text is rendered on
         // every repaint because frames keeps growing.
         line = font.render("Hello from a bitmap font!").getNativeImageObject();
      }

      public void onSceneOut() {
      }

      public void nextFrame() {
         frames++;
      }

      public void prepareBeforeRepaint() {
      }

      public void repaint(Graphics g) {
         int w = SceneManager.getScreenWidth();
         int h = SceneManager.getScreenHeight();
         g.setColor(0xFFFFFF);
         g.fillRect(0, 0, w, h);
         // The greeting's bottom sits on the vertical centre and the counter's top 4 pixels lower,
         // leaving a 4-pixel gap between the lines.
         g.drawImage(line, w / 2, h / 2, Graphics.HCENTER | Graphics.BOTTOM);
         g.drawImage(font.render("frame " + frames).getNativeImageObject(), w / 2, h / 2 + 4, Graphics.HCENTER | Graphics.TOP);
      }

      public void onKeyPressed(int keyCode) {
      }

      public void onKeyReleased(int keyCode) {
      }
   }
}
