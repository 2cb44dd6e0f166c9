package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.interfaces.IRepainter;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGRect;

/**
 * Scrollable host control. Content is painted into a shared off-screen
 * buffer, which is drawn with the current scroll offset.
 * 
 */

public class ScrollableHost extends SvgControl {
    /**
     * Shared by every instance and allocated by the first one constructed, then again by any later
     * one that it is too small for. Later instances draw into the same pixels.
     */
    protected static Image buffer;
    protected double bufferHeight = 0;
    protected int printableHeight;
    private int width = 0;
    protected int scrollOffset;
    protected int pressedX = -1;
    protected int pressedY = -1;
    private int maxScroll = 0;
    protected boolean clipped;
    protected boolean dirty = false;
    /**
     * Read from the settings once, when the class loads.
     */
    private static final int clickDistance = AppBase.getSettings().getClickDistance();
    // click distance threshold (twice the squared click distance)
    protected static final int clickThreshold = clickDistance * clickDistance + clickDistance * clickDistance;
    private static int minDragDistance = AppBase.getSettings().getMinDragDistance();
    /**
     * Compared against a squared distance so no square root is needed; for example, a minimum drag
     * distance of 5 gives 25.
     */
    protected static final int minDragThreshold = minDragDistance * minDragDistance;
    // this timer is used to delay press action. As we have timer, we have also
    // to implement drag action so if we detect drag, timer is canceled
    protected Timer timer;
    /**
     * This runs during field initialisation, before a subclass constructor body, so an overriding
     * createRepainter must not rely on subclass fields.
     */
    IRepainter childRepainter = createRepainter();

    public ScrollableHost(SVGImage svgImage, String rootId) {
        SVGElement rootNode = (SVGElement) svgImage.getDocument().getElementById(rootId);
        super.setupControlNode(rootNode);

        // The buffer is taller than the view so content can be scrolled. Heights below 400 get 3.2
        // times their height and others 2.7 times; for example, 300 gives 960 and 500 gives 1350.
        // The height is cast to int before the multiply.
        width = (int) getWidth();
        if (getHeight() < 400)
            bufferHeight = (int) getHeight() * 3.2;
        else
            bufferHeight = (int) getHeight() * 2.7;
        // The first instance allocates the buffer; a later one keeps the existing image unless it
        // is narrower or shorter than its own.
        if (buffer == null || buffer.getWidth() < width || buffer.getHeight() < (int) bufferHeight) {
            buffer = Image.createImage(width, (int) bufferHeight);
        }

        resetBuffer();
    }

    public void resize(int left, int top, int right, int bottom) {
        // Uses the new bounds because super.resize has not applied them yet. The value never goes
        // below 0, so content shorter than the view cannot scroll.
        maxScroll = printableHeight - (bottom - top);
        if (maxScroll < 0)
            maxScroll = 0;
        super.resize(left, top, right, bottom);
    }

    public int getCurrentPrintableHeight() {
        return printableHeight;
    }

    public void paint(Graphics g) {

        if (!isVisible())
            return;

        // get current clip area
        int clipX1 = g.getClipX();
        int clipY1 = g.getClipY();
        int clipX2 = clipX1 + g.getClipWidth();
        int clipY2 = clipY1 + g.getClipHeight();

        // if we are even not within clip area, don't bother to draw anything
        if (isOutsideFromRect(clipX1, clipY1, clipX2, clipY2))
            return;

        // intersect with our location and dimension
        // we won't overlap our location rect
        int intersectX1 = clipX1 > (int) x ? clipX1 : (int) x;
        int intersectY1 = clipY1 > (int) y ? clipY1 : (int) y;
        int intersectX2 = clipX2 < (int) right ? clipX2 : (int) right;
        int intersectY2 = clipY2 < (int) bottom ? clipY2 : (int) bottom;

        // get picture clip area - we are scrolling this window in panel.
        // we will not draw outside of allocated bitmap frame.
        int pictureX1 = 0 > intersectX1 - (int) x ? 0 : intersectX1 - (int) x;
        int pictureY1 = 0 > intersectY1 - (int) y ? 0 : intersectY1 - (int) y;
        int pictureX2 = width < intersectX2 - (int) x ? width : intersectX2 - (int) x;
        // Rows are limited to printed content below the current offset; for example,
        // printableHeight 500 with scrollOffset 200 allows at most 300 rows.
        int pictureY2 = printableHeight - scrollOffset < intersectY2 - (int) y ? printableHeight - scrollOffset : intersectY2 - (int) y;

        // if we are still in polygon...
        if (pictureX2 > pictureX1 && pictureY2 > pictureY1) {
            // draw bitmap on canvas
            g.drawRegion(buffer, pictureX1, pictureY1 + scrollOffset,
                    pictureX2 - pictureX1, pictureY2 - pictureY1, Sprite.TRANS_NONE,
                    intersectX1, intersectY1, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Zeroes all scroll state and fills the whole shared buffer black. This affects every
     * instance, because the buffer is static.
     */
    protected final void resetBuffer() {
        maxScroll = scrollOffset = printableHeight = 0;
        // get graphics of the buffer
        Graphics g = buffer.getGraphics();
        // clear bitmap
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
        // force repaint
        requestRepaint();
    }

    /**
     * Depends on the current control height, so call it after printableHeight changes.
     */
    protected final void updateMaxScroll() {
        // update maximum scroll value
        maxScroll = printableHeight - (int) this.getHeight();
        if (maxScroll <= 0)
            maxScroll = 0;
    }

    /**
     * Correct only if maxScroll is up to date; the lower bound is applied before the upper one.
     */
    protected final void clampScroll() {
        // limit scroll offset to valid values
        if (scrollOffset < 0)
            scrollOffset = 0;
        if (scrollOffset > maxScroll)
            scrollOffset = maxScroll;
    }

    /**
     * Cancelling discards the pending delayed press; clearing the field lets the next press start
     * a fresh Timer.
     */
    protected final void cancelTimer() {
        // stop timer
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called from the Timer thread, not the UI thread; by default the press is ignored.
     */
    protected boolean handleDelayedPress(int x, int y) {
        return true;
    }

    /**
     * Creates internal repainter proxy, which translates repainted regions
     * of child objects to screen coordinates.
     * 
     */
    
    protected IRepainter createRepainter() {
        return new RepainterProxy(this);
    }

    /**
     * Runs on the Timer's background thread and carries the coordinates captured at press time.
     */
    public static class DelayedPressedTimerTask extends TimerTask {
        private int pressedX;
        private int pressedY;
        private final ScrollableHost host;

        /**
         * Constructor.
         *
         * @param host   Host which handles the delayed press.
         * @param x      X coord of press.
         * @param y      Y coord of press.
         */
        public DelayedPressedTimerTask(ScrollableHost host, int x, int y) {
            this.host = host;
            pressedX = x;
            pressedY = y;
        }

        public void run() {
            // The return value is ignored because a TimerTask cannot report it.
            host.handleDelayedPress(pressedX, pressedY);
        }
    }

    static class RepainterProxy implements IRepainter {
        private final ScrollableHost host;

        RepainterProxy(ScrollableHost host) {
            this.host = host;
        }

        /**
         * A full repaint needs no translation, so it is forwarded unchanged.
         */
        public void add() {
            if (host.repainter != null) {
                host.repainter.add();
            }
        }

        /**
         * Child rectangles are in buffer coordinates. This adds the host origin and subtracts
         * scrollOffset; for example, host y 100, scrollOffset 200 and child y 250 with height 40 give
         * screen y 150 to 190.
         */
        public void add(int xx, int yy, int w, int h) {
            // we have to translate here - this repaint was called
            // from child object so coordinates are related to their
            // buffer and not our buffer. so we ADD our Y
            host.dirty = true;
            int x2 = xx + w;
            int y2 = yy + h;

            // this is our drawing offset
            int xd = xx + (int) host.getX();
            int yd = yy + (int) host.getY();

            // this is a real Y in screen
            int y2d = yd - host.scrollOffset;
            // recalculate x2, y2 to correspond with drawing
            // offset
            x2 += (int) host.getX();
            y2 += (int) host.getY();
            // Only y is shifted by the scroll; there is no horizontal scrolling.
            int y2dr = y2 - host.scrollOffset;

            // clamp within our drawing area - this will make the resulting rect
            // to fit into the scrolling area
            if (xd < (int) host.getX()) {
                // Any clamping sets clipped, which makes the next paint redraw the whole buffer rather
                // than just the dirty area.
                xd = (int) host.getX();
                host.clipped = true;
            }
            if (y2d < (int) host.getY()) {
                y2d = (int) host.getY();
                host.clipped = true;
            }
            if (x2 > (int) host.right) {
                x2 = (int) host.right;
                host.clipped = true;
            }
            if (y2dr > (int) host.bottom) {
                y2dr = (int) host.bottom;
                host.clipped = true;
            }

            // if we are inside view...
            if (x2 > xd && y2dr > y2d) {

                // When no repainter is attached, dirty and clipped are still updated but nothing
                // reaches the screen.
                if (host.repainter != null)
                    host.repainter.add(xd, y2d, x2 - xd, y2dr - y2d);

            } else // we are outside from view so set clipped to be true
            {
                // An empty or inverted rectangle is never forwarded.
                host.clipped = true;
            }
        }

        public void add(SVGRect rect) {
            // call lower method
            add((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(),
                    (int) rect.getHeight());
        }

        public void detachFromTarget() {
            if (host.repainter != null) {
                host.repainter.detachFromTarget();
            }
        }
    }
}
