/*
 * Integer axis-aligned rectangle that keeps both its size (w, h) and its far corner (x2, y2). The
 * constructors, setW, setH, setX2, setY2 and move keep x2 = x + w and y2 = y + h. It offers
 * overlap and point tests and an intersection clamped to non-negative coordinates.
 */
package com.zalvono.vfstore.util;

public class Rectangle
{
  private int x = 0; private int y = 0; private int w = 0; private int h = 0; 
  private int x2 = 0; private int y2 = 0;

  public Rectangle()
  {
  }

  public Rectangle(int x, int y, int w, int h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.x2 = (this.x + w);
    this.y2 = (this.y + h);
  }

  /**
   * The int cast truncates each float toward zero, so 2.9 becomes 2 and -2.9 becomes -2, before x2
   * and y2 are derived.
   */
  public Rectangle(float x, float y, float w, float h)
  {
    this.x = (int)x;
    this.y = (int)y;
    this.w = (int)w;
    this.h = (int)h;
    this.x2 = (this.x + this.w);
    this.y2 = (this.y + this.h);
  }

  public Rectangle(Rectangle src)
  {
    this.x = src.x;
    this.y = src.y;
    this.w = src.w;
    this.h = src.h;
    this.x2 = src.x2;
    this.y2 = src.y2;
  }

  public int getX() { return this.x; }

  public int getY()
  {
    return this.y;
  }
  public int getW() {
    return this.w; } 
  public int getH() { return this.h; } 
  public int getX2() {
    return this.x2; } 
  public int getY2() { return this.y2; }

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  public void setW(int w) {
    this.w = w;
    this.x2 = (this.x + this.w);
  }

  public void setH(int h)
  {
    this.h = h;
    this.y2 = (this.y + this.h);
  }

  /**
   * Derives the width from the current x, so with x = 10, setX2(30) gives w = 20.
   */
  public void setX2(int x2)
  {
    this.x2 = x2;
    this.w = (this.x2 - this.x);
  }

  public void setY2(int y2)
  {
    this.y2 = y2;
    this.h = (this.y2 - this.y);
  }

  public void move(int dx, int dy)
  {
    this.x += dx;
    this.y += dy;
    this.x2 += dx;
    this.y2 += dy;
  }

  /**
   * Shared edges count as touching, not outside: with this.x2 = 10 and x1 = 10 the first test
   * fails.
   */
  public boolean isOutsideFromRect(int x1, int y1, int x2, int y2)
  {
    if (this.x2 < x1) return true;
    if (this.x > x2) return true;
    if (this.y2 < y1) return true;
    if (this.y > y2) return true;
    return false;
  }

  public boolean isOutsideFromRect(Rectangle rect) {
    if (this.x2 < rect.x) return true;
    if (this.x > rect.x2) return true;
    if (this.y2 < rect.y) return true;
    if (this.y > rect.y2) return true;
    return false;
  }

  /**
   * The comparisons are strict, so a point on any edge counts as outside: x = 0, x2 = 10 and px =
   * 0 give true.
   */
  public boolean isOutsideFromPoint(int px, int py) {
    if ((this.x < px) && (this.x2 > px) && (this.y < py) && (this.y2 > py)) {
      return false;
    }
    return true;
  }

  public boolean matchesExactely(int x1, int y1, int x2, int y2) {
    if (isOutsideFromRect(x1, y1, x2, y2)) {
      return false;
    }
    if ((x1 == this.x) && (y1 == this.y) && (x2 == this.x2) && (y2 == this.y2))
    {
      return true;
    }
    return false;
  }

  public Rectangle intersect(Rectangle other) {
    Rectangle intersection = new Rectangle();
    intersect(intersection, other);
    return intersection;
  }

  /**
   * Takes the larger top-left and smaller bottom-right corners, clamps the top-left at 0 and
   * collapses a negative span to zero. For example, (0,0,10,10) with (5,5,10,10) gives w = h = 5,
   * while with (20,0,5,5) x2 is raised from 10 to x = 20, so w = 0.
   */
  public void intersect(Rectangle intersection, Rectangle other)
  {
    intersection.x = (this.x > other.x ? this.x : other.x);
    intersection.y = (this.y > other.y ? this.y : other.y);
    intersection.x2 = (this.x2 < other.x2 ? this.x2 : other.x2);
    intersection.y2 = (this.y2 < other.y2 ? this.y2 : other.y2);
    if (intersection.x < 0) intersection.x = 0;
    if (intersection.y < 0) intersection.y = 0;
    if (intersection.x2 < intersection.x) intersection.x2 = intersection.x;
    if (intersection.y2 < intersection.y) intersection.y2 = intersection.y;
    intersection.w = (intersection.x2 - intersection.x);
    intersection.h = (intersection.y2 - intersection.y);
  }

  /**
   * True when the width or height is zero or negative, as intersect yields for disjoint
   * rectangles.
   */
  public boolean isNull() {
    if (this.x2 <= this.x) return true;
    if (this.y2 <= this.y) return true;
    return false;
  }
}
