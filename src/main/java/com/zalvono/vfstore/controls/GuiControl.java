/*
 * Holds the state shared by the GUI controls: visible, selected and disabled flags, bounds kept as
 * left/top plus absolute right/bottom edges, and an optional repainter. Subclasses override paint
 * and the preparePaint/finishedPaint pair, the default hit tests accept presses and releases
 * inside the bounds, and requestRepaint queues the control with its repainter.
 */
package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IRepainter;

import javax.microedition.lcdui.Graphics;

public abstract class GuiControl implements IGuiControl
{
    protected IRepainter repainter = null;
    protected boolean visible = false;
    protected boolean selected = false;
    protected boolean disabled = false;
    protected float x;
    protected float y;
    /**
     * right and bottom are absolute edges, not sizes; width and height are derived as right - x
     * and bottom - y.
     */
    protected float right;
    protected float bottom;
    
    public GuiControl()
    {
        bottom = 0.0F;
        right = 0.0F;
        y = 0.0F;
        x = 0.0F;
    }
    
    public void setTitle(String title)
    {
        setTitle(title, true);
    }
    
    /**
     * Ignores both arguments; the one-argument form forwards here with repaint true.
     */
    public void setTitle(String title, boolean repaint)
    {
    }
    
    public void resize(int x, int y, int x2, int y2)
    {
        // x and y are set first because setWidth and setHeight add to the current x and y.
        // Example: resize(10, 20, 60, 45) gives right 60, bottom 45, width 50, height 25.
        setX(x);
        setY(y);
        setWidth(x2 - x);
        setHeight(y2 - y);
    }
    
    public void setVisible(boolean flag)
    {
        visible = flag;
    }
    
    public boolean isVisible()
    {
        return visible;
    }
    
    public void setSelected(boolean flag)
    {
        selected = flag;
    }
    
    public boolean isSelected()
    {
        return selected;
    }
    
    public void setDisabled(boolean flag)
    {
        disabled = flag;
    }
    
    public boolean isDisabled()
    {
        return disabled;
    }
    
    /**
     * Moving x leaves right unchanged, so the width changes: after setX(10), setWidth(20) and
     * setX(15), the width is 15.
     */
    public void setX(float x)
    {
        this.x = x;
    }
    
    public void setY(float y)
    {
        this.y = y;
    }
    
    public void setWidth(float w)
    {
        right = x + w;
    }
    
    public void setHeight(float h)
    {
        bottom = y + h;
    }
    
    public float getX()
    {
        return x;
    }
    
    public float getY()
    {
        return y;
    }
    
    public float getWidth()
    {
        return right - x;
    }
    
    public float getHeight()
    {
        return bottom - y;
    }
    
    /**
     * Returning -1 makes ScrollableDataList.paint skip paint and finishedPaint for the control.
     */
    public int preparePaint(int minX, int minY, int maxX, int maxY)
    {
        return -1;
    }
    
    public void paint(Graphics g)
    {
    }
    
    public void finishedPaint(int minX, int minY, int maxX, int maxY)
    {
    }
    
    public boolean pressed(int x, int y)
    {
        if(isOutsideFromPoint(x, y))
        {
            return false;
        } else
        {
            return true;
        }
    }
    
    public boolean released(int x, int y)
    {
        if(isOutsideFromPoint(x, y))
        {
            return false;
        } else
        {
            return true;
        }
    }
    
    public IGuiControl dragged(int x, int y)
    {
        return null;
    }
    
    public void setRepainter(IRepainter ir)
    {
        repainter = ir;
    }
    
    public IGuiControl getChildFromId(String s)
    {
        return null;
    }
    
    public boolean isOutsideFromRect(int x, int y, int x2, int y2)
    {
        // Edges that only touch count as outside: a right edge equal to the rect's left returns
        // true.
        if(right <= x)
            return true;
        if(this.x >= x2)
            return true;
        if(bottom <= y)
            return true;
        if(this.y >= y2)
            return true;
        return false;
    }
    
    public boolean isOutsideFromPoint(int x, int y)
    {
        // The left and top edges are excluded and the right and bottom edges included, so for x
        // 10..30 the point 10 is outside and 30 inside.
        if(this.x < x && right >= x && this.y < y && bottom >= y)
            return false;
        else
            return true;
    }
    
    protected final boolean isInsideRect(int x1, int y1, int x2, int y2)
    {
        // Both points must lie inside, edges included; the bounds are truncated to int first.
        if(x1 < (int)x || x1 > (int)right || x2 < (int)x || x2 > (int)right)
            return false;
        if(y1 < (int)y || y1 > (int)bottom || y2 < (int)y || y2 > (int)bottom)
            return false;
        else
            return true;
    }
    
    protected final void requestRepaint()
    {
        if(repainter == null)
            return;
        else
            repainter.add(this);
    }
    
    public boolean isVectorial()
    {
        return false;
    }
}
