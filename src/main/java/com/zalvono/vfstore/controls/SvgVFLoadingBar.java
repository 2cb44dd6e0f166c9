package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IDisposableControl;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Loading bar with an animated loop icon;
 */
public class SvgVFLoadingBar extends SvgSimpleBar implements IDisposableControl {

  /*
   * Loop icon frames;
   */
  private SVGElement loopIcon;
  private SVGElement loopIcon1;
  private SVGElement loopIcon2;

  /**
   * Animation timer internals block;
   */
  private int frame = 0;

  private Timer animTimer;

  // timer's task to show loading bar's animation;
  private static class AnimTimerTask extends TimerTask {
    private final SvgVFLoadingBar bar;

    AnimTimerTask(SvgVFLoadingBar theBar) {
      this.bar = theBar;
    }// constructor

    public void run() {

      // The frame runs from 0 to 12 and wraps to 0. Frame 12 matches no case, so the icons from
      // frame 11 stay up one extra tick. That makes a 13-tick cycle, about 3.5 s at 270 ms per
      // tick.
      if (bar.frame > 12) {
        bar.frame = 0;
      }// if

      switch (bar.frame) {
        case 0:
        case 3:
        case 6:
        case 9:
          bar.loopIcon.setTrait("visibility", "visible");
          bar.loopIcon1.setTrait("visibility", "hidden");
          bar.loopIcon2.setTrait("visibility", "hidden");
          break;
        case 1:
        case 4:
        case 7:
        case 10:
          bar.loopIcon.setTrait("visibility", "hidden");
          bar.loopIcon1.setTrait("visibility", "visible");
          bar.loopIcon2.setTrait("visibility", "hidden");
          break;
        case 2:
        case 5:
        case 8:
        case 11:
          bar.loopIcon.setTrait("visibility", "hidden");
          bar.loopIcon1.setTrait("visibility", "hidden");
          bar.loopIcon2.setTrait("visibility", "visible");
          break;
      }// switch

      bar.frame++;

      /*
       * bar hidden: hide the icons and stop the animation
       */
      if (bar.visible == false) {
        bar.loopIcon.setTrait("visibility", "hidden");
        bar.loopIcon1.setTrait("visibility", "hidden");
        bar.loopIcon2.setTrait("visibility", "hidden");

        bar.animTimer.cancel();
        bar.animTimer = null;
      }// if

      // Repaints on the final tick as well, so the blanked icons get drawn.
      bar.requestRepaint();
    }// run
  }// class AnimTimerTask

  /**
   * Construct object;
   * 
   * @param theNode SVG Node containing tree of my new object;
   * @param caption Bar's text caption;
   */
  private SvgVFLoadingBar(SVGElement theNode, String caption) {

    // The caption is not passed to the superclass; it is shown through the LoadingTxt label
    // instead.
    super(theNode, "");

    // create text
    SVGElement statusTitle = findChildById("LoadingTxt");
    new SvgTextLabel(statusTitle, caption);

    loopIcon = findChildById("LoadingLoopIcon");
    loopIcon1 = findChildById("LoadingLoopIcon1");
    loopIcon2 = findChildById("LoadingLoopIcon2");

  }// constructor

  /**
   * factory method for creating a Loading Bar
   * 
   * @param theBack SVG image containing the "Loading" element;
   * @param caption Bar's text caption;
   */
  public static SvgVFLoadingBar create(SVGImage theBack, String caption) {
    // find the loading bar element
    SVGElement node =
        (SVGElement) theBack.getDocument().getElementById("Loading");

    return new SvgVFLoadingBar(node, caption);
  }// create

  /**
   * Sets visibility of this control; starts the animation when it becomes
   * visible;
   */
  public void setVisible(boolean state) {
    // A timer starts only on the change from hidden to visible, and only when the last one has
    // stopped, so neither repeated setVisible(true) nor a quick hide and show starts a second
    // animation; a running one sees the bar visible again and goes on.
    if (state && !visible && animTimer == null) {
      animTimer = new Timer();
      AnimTimerTask tmrTask = new AnimTimerTask(this);

      // The first frame comes after 100 ms, then one every 270 ms.
      animTimer.scheduleAtFixedRate(tmrTask, 100, 270);
    }// if just called visible

    super.setVisible(state);
  }// setVisible

  /**
   * Prepares the control for destruction: clears the repainter and hides it;
   */
  public void prepareForDispose() {
    // The repainter is cleared first. The animation stops at its next tick, once it sees the bar
    // is hidden.
    setRepainter(null);
    setVisible(false);
  }// prepareForDispose

}// class SvgVFLoadingBar
