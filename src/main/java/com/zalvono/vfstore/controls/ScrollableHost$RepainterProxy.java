package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IRepainter;

import org.w3c.dom.svg.SVGRect;

class ScrollableHost$RepainterProxy implements IRepainter {
    private final ScrollableHost host;

    ScrollableHost$RepainterProxy(ScrollableHost host) {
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
