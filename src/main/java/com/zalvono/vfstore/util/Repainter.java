/*
 * Forwards repaint requests to a Canvas, for the whole canvas or for a region; an SVGRect is
 * truncated to ints first.
 */
package com.zalvono.vfstore.util;

import com.zalvono.vfstore.interfaces.IRepainter;

import javax.microedition.lcdui.Canvas;

import org.w3c.dom.svg.SVGRect;

public class Repainter
  implements IRepainter
{
  private Canvas canvas;

  public Repainter(Canvas canvas)
  {
    this.canvas = canvas;
  }

  public void add() {
    if (this.canvas != null)
      this.canvas.repaint();
  }

  public void add(int x, int y, int w, int h)
  {
    if (this.canvas != null)
      this.canvas.repaint(x, y, w, h);
  }

  public void add(SVGRect rect)
  {
    add((int)rect.getX(), (int)rect.getY(), (int)rect.getWidth(), (int)rect.getHeight());
  }

  /**
   * After this, every add call does nothing.
   */
  public void detachFromTarget() {
    this.canvas = null;
  }
}
