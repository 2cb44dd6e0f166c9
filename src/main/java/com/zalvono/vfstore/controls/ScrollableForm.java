/*
 * Scrolls a VirtualGuiForm that is taller than the visible area: the form renders itself into the
 * host's buffer, and touch positions are shifted by the control's origin and scrollOffset before
 * they reach the form. Repaint requests that reach ScrollableFormRepainter set clipped, so the
 * next paint re-renders the whole form before the host's paint runs.
 */
package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.forms.VirtualGuiForm;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IRepainter;

import org.w3c.dom.svg.SVGRect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

public class ScrollableForm extends ScrollableHost
{
    static class ScrollableFormRepainter extends RepainterProxy
    {
        /**
         * The ScrollableForm being repainted, not the VirtualGuiForm.
         */
        private final ScrollableForm form;
        
        ScrollableFormRepainter(ScrollableForm scrollableform)
        {
            super(scrollableform);
            form = scrollableform;
        }
        
        public void add(SVGRect r)
        {
            form.clipped = true;
            // SVGRect values are truncated to int before forwarding.
            super.add((int)r.getX(), (int)r.getY(), (int)r.getWidth(), (int)r.getHeight());
        }
        
        public void add(int x, int y, int w, int h)
        {
            form.clipped = true;
            super.add(x, y, w, h);
        }
    }

    private VirtualGuiForm form;
    private int dragStartOffset;
    
    public ScrollableForm(SVGImage root, String name, VirtualGuiForm form)
    {
        super(root, name);
        dragStartOffset = -1;
        this.form = form;
        // The form's repaint requests go through childRepainter.
        form.setRepainter(childRepainter);
        // printableHeight is set before updateMaxScroll needs it, and clipped true makes the first
        // paint render the form.
        printableHeight = this.form.getVirtualHeight();
        clipped = true;
        updateMaxScroll();
    }
    
    public String getId()
    {
        return "scrollableform";
    }
    
    public boolean pressed(int x, int y)
    {
        if(isOutsideFromPoint(x, y))
        {
            return false;
        } else
        {
            pressedX = x;
            pressedY = y;
            // Unlike ScrollableDataList, the press reaches the form at once, in content
            // coordinates; its result is ignored.
            x -= (int)this.x;
            y -= (int)this.y;
            y += scrollOffset;
            form.pressed(x, y);
            return true;
        }
    }
    
    public boolean released(int x, int y)
    {
        dragStartOffset = -1;
        pressedY = -1;
        // The release goes to the form even outside the bounds, so a press that began inside still
        // gets its release.
        form.released(x - (int)this.x, y - (int)this.y + scrollOffset);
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
        if(pressedY == -1)
            return null;
        int distY = pressedY - y;
        if(dragStartOffset == -1)
        {
            // Same drag rule as ScrollableDataList, but the form is not told about the drag.
            if(distY * distY > minDragThreshold)
            {
                dragStartOffset = scrollOffset;
                scrollOffset = dragStartOffset + distY;
                clampScroll();
            }
        } else
        {
            scrollOffset = dragStartOffset + distY;
            clampScroll();
        }
        if(dragStartOffset > -1)
        {
            requestRepaint();
            return this;
        } else
        {
            return null;
        }
    }
    
    protected final IRepainter createRepainter()
    {
        return new ScrollableFormRepainter(this);
    }
    
    public void paint(Graphics g)
    {
        if(clipped)
        {
            // The whole form is re-rendered into the buffer only after a repaint request or the
            // constructor set clipped.
            form.paintToImage(buffer);
            clipped = false;
        }
        super.paint(g);
    }
}
