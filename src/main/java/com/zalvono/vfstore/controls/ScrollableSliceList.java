package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IRepainter;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

/**
 * Scrollable list. Implements abstraction for scrolling it to node level
 * visual list.
 * 
 */

public class ScrollableSliceList extends ScrollableHost {
    // list of our container rows
    private Vector slices;
    // saved scroll position
    private int savedScroll = -1;
    // height of last slice added - used when appending to calculate 
    // buffer sizes
    private int lastSliceHeight = 0;
    // our loading bar
    private SvgVFLoadingBar loadingBar = null;
    
    /**
     * Constructor.
     * 
     * @param svgImage SVG image containing the list element
     * @param rootId   ID of the list element
     * @param show     whether a loading bar is created
     */
    public ScrollableSliceList(SVGImage svgImage, String rootId, boolean show) {
        // The super constructor sizes and clears the shared buffer.
        super(svgImage, rootId);
        slices = new Vector();
        if (show)
        {
            // Created hidden; showLoadingBar makes it visible.
            loadingBar = SvgVFLoadingBar.create(svgImage, Localization.getL("LOADING"));
            loadingBar.setVisible(false);
        }
    }
    
    /**
     * Every instance reports the same ID.
     */
    public String getId() {
        return ("scrollableslicelist");
    }

    /**
     * The slices are dropped and the shared buffer is cleared, which zeroes printableHeight and
     * scroll.
     */
    public void clean()
    {
        if (slices != null && !slices.isEmpty())
            slices.removeAllElements();
        // reset our buffer
        resetBuffer();
    }
    
    public void showLoadingBar()
    {
        if (loadingBar != null)
            loadingBar.setVisible(true);
    }

    public void hideLoadingBar()
    {
        if (loadingBar != null)
            loadingBar.setVisible(false);
    }

    /**
     * The loading bar gets the outer repainter, not the proxy, so its rectangles are not
     * scroll-translated.
     */
    public void setRepainter(IRepainter repainter)
    {
        super.setRepainter(repainter);
        // set to loading bar
        if (loadingBar != null)
            loadingBar.setRepainter(repainter);
    }



	/**
	 * Slices stack in append order, and each adds its height to printableHeight.
	 */
	public void appendSlice(SvgListSlice slice, boolean repaint) {
        // add slice to list
        slices.addElement(slice);

        // increase size of our scrolling list
        lastSliceHeight = (int) slice.getHeight();
        printableHeight += lastSliceHeight;
        // Must follow the printableHeight update so the new content becomes scrollable.
        updateMaxScroll();

        // we have dirty buffer
        dirty = true;

        // route slice repaints through our repainter proxy
        slice.setRepainter(childRepainter);
        if (repaint) {
            // Setting clipped makes the next paint redraw the whole buffer, not just the visible
            // clip.
            clipped = true;
            this.requestRepaint();
        }
    }

    /**
     * Each press starts its own Timer thread. released or a drag past the threshold cancels it
     * before the 50 ms delay ends.
     */
    public boolean pressed(int x, int y) {
        // are we outside?
        if (isOutsideFromPoint(x, y))
            return false;

        // we handle press from another thread and delay
        // it a bit to ensure we are really not dragging. So
        // we create timer, which routes pressed event to all
        // slices
        pressedY = y;
        pressedX = x;

        // create delayed handler now
        timer = new Timer();
        timer.schedule(new DelayedPressedTimerTask(this, x, y), 50);

        // say we are processing this event
        return true;

    }

    /**
     * Runs on the Timer thread. Screen coordinates become buffer coordinates; for example, list y
     * 100, scrollOffset 200 and press y 150 give 250. Every slice receives the press and decides
     * from its own bounds.
     */
    protected final boolean handleDelayedPress(int x, int y) {
        // proceed press to all childs
        int relX = x - (int) this.x;
        int relY = y - (int) this.y;
        
        int relYDelta = relY + scrollOffset;
        Enumeration rowList = slices.elements();
        while (rowList.hasMoreElements()) {
            IGuiControl slice = (IGuiControl) rowList.nextElement();
            slice.pressed(relX, relYDelta);
        }
        return true;
    }

    public boolean released(int x, int y) {
        // A release without a matching press is swallowed.
        if (pressedY == -1)
            return true;

        // stop timer
        cancelTimer();

        // Ends drag mode so the next drag must pass the threshold again.
        savedScroll = -1;
        // reset press
        pressedY = -1;

        // proceed release to all childs
        int relX = x - (int) this.x;
        int relY = y - (int) this.y;
        
        int relYDelta = relY + scrollOffset;
        Enumeration rowList = slices.elements();
        while (rowList.hasMoreElements()) {
            IGuiControl slice = (IGuiControl) rowList.nextElement();
            slice.released(relX, relYDelta);
        }
        
        // The bounds test takes the screen coordinates, like pressed.
        if (isOutsideFromPoint(x, y))
            return false;
        return true;
    }

    public IGuiControl dragged(int x, int y) {
        if (pressedY == -1)
            return null;

        // calculate Y delta
        int distY = pressedY - y;

        // savedScroll of -1 means the press has not yet turned into a drag. Once the squared move
        // exceeds minDragThreshold, the delayed press is cancelled and never reaches the slices.
        if (savedScroll == -1) {
            // check difference from click and drag threshold
            if (distY * distY > minDragThreshold) {
                // cancel processing of delayed press
                cancelTimer();
                // we're dragging - save scroll offset for future use
                savedScroll = scrollOffset;
                // Scrolling is one to one with the finger; for example, press at 300 and drag to
                // 260 scrolls down by 40.
                scrollOffset = savedScroll + distY;
                clampScroll();
                // proceed drag to all childs
                int relX = x - (int) this.x;
                int relY = y - (int) this.y;
                
                int relYDelta = relY + scrollOffset;
                Enumeration rowList = slices.elements();
                while (rowList.hasMoreElements()) {
                    IGuiControl slice = (IGuiControl) rowList.nextElement();
                    // Slices receive only this first drag event; later moves only scroll.
                    slice.dragged(relX, relYDelta);
                }
            }
        } else {
            scrollOffset = savedScroll + distY;
            // clamp scrolling
            clampScroll();
        }

        // null is returned until the threshold is passed, so small moves are not captured as
        // drags.
        if (savedScroll > -1) {
            requestRepaint();
            return this;
        } else
            return null;
    }
    
    /**
     * Once repainter is null, the proxy's null checks make child repaint requests reach nothing.
     */
    public void prepareForDispose()
    {
        if (repainter != null)
        {
        	// drop reference to repainter
            repainter = null;
        }
    }

    public int preparePaint(int x, int y, int right, int bottom) {
        return super.preparePaint(x, y, right, bottom);
    }

    public void finishedPaint(int x, int y, int right, int bottom) {
        super.finishedPaint(x, y, right, bottom);
    }

    /**
     * The buffer is rebuilt only when dirty; otherwise the existing pixels are just copied with
     * the current offset.
     */
    public void paint(Graphics g) {
        // we have to notificate our child items (controls) prior to 
        // painting anything
        if (this.dirty) {
            // we're now clean
            dirty = false;
            // work with graphics of our buffer
            Graphics g1 = buffer.getGraphics();
            // create clip region for child elements
            int relX, relY, relRight, relBottom;
            // handle clipped here
            if (this.clipped) {
                // Cleared before painting so a repaint raised during slice painting is not lost.
                this.clipped = false;

                // completely repaint
                relX = g1.getClipX();
                // A fresh buffer Graphics clips to the whole image, so every slice is redrawn.
                relY = g1.getClipY();
                relRight = g1.getClipX() + g1.getClipWidth();
                relBottom = g1.getClipY() + g1.getClipHeight();
                // propagate info about clip to every repainting child row
                Enumeration rowList = slices.elements();
                while (rowList.hasMoreElements()) {
                    // get subslice
                    IGuiControl slice = (IGuiControl) rowList.nextElement();
                    // Per slice the order is preparePaint, paint, finishedPaint. -1 skips the
                    // slice, and the other results are not told apart here.
                    int res = slice.preparePaint(relX, relY, relRight, relBottom);
                    // if we have any drawings...
                    if (res != -1) {
                        // paint child and notificate
                        slice.paint(g1);
                        slice.finishedPaint(relX, relY, relRight, relBottom);
                    }
                }
            } else {

                int clipX1 = g.getClipX();
                int clipY1 = g.getClipY();
                int clipX2 = g.getClipX() + g.getClipWidth();
                int clipY2 = g.getClipY() + g.getClipHeight();

                // convert to local coordinates and scroll value
                relX = clipX1 - (int) this.x;
                // don't let to be < 0
                if (relX < 0)
                    relX = 0;
                relY = clipY1 - (int) this.y;
                // The screen clip becomes buffer rows; for example, clip y 120 to 220, list y 100
                // and scroll 300 give rows 320 to 420.
                relY += this.scrollOffset;
                // dont let to be < 0
                if (relY < 0)
                    relY = 0;
                relRight = clipX2 - (int) this.x;
                // don't let to be < 0
                if (relRight < 0)
                    relRight = 0;
                relBottom = clipY2 - (int) this.y;
                relBottom += this.scrollOffset;
                // dont let to be < 0
                if (relBottom < 0)
                    relBottom = 0;
                // Limits slice drawing to the rows that need updating.
                g1.setClip(relX, relY, relRight - relX, relBottom - relY);

                Enumeration rowList = slices.elements();
                while (rowList.hasMoreElements()) {
                    // get subslice
                    IGuiControl slice = (IGuiControl) rowList.nextElement();
                    int res = slice.preparePaint(relX, relY, relRight, relBottom);
                    // if we have any drawings...
                    if (res != -1) {
                        // paint child and notificate
                        slice.paint(g1);
                        slice.finishedPaint(relX, relY, relRight, relBottom);
                    }
                }
            }
        }
        // Copies the buffer to the screen only after it has been brought up to date.
        super.paint(g);
    }
}
