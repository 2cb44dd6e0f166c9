package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IGuiControl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

/**
 * Scrollable image. The image can be scrolled vertically by dragging.
 *
 */
public class ScrollableImage extends SimpleImage
{
    /**
     * Saved pressed x coordinate.
     */
    private int pressedX = -1;
    /**
     * Position of currently pressed item (mouse).
     */
    private int pressedY = -1;
    /**
     * Actual scrolling position.
     */
    private int scrollOffset = 0;
    /**
     * Scrolling position at the moment of the press.
     */
    private int pressedOffset = 0;
    /**
     * Maximum scroll (calculated from size of internal image)
     */
    private int maxScroll = 0;
    /**
     * Event listener for captured item
     */
    private IScrollableImageEvents listener = null;

    /**
     * Constructor.
     *
     * @param id           ID of this object
     * @param src          path of the image resource
     * @param x            X coordinate of this object
     * @param y            Y coordinate of this object
     * @param width        Width of this object
     * @param height       Height of this object
     */
    public ScrollableImage(String id, String src, int x, int y,
                           int width, int height)
    {

        // The maximum scroll is the image height minus the control height, floored at 0; for
        // example, a 900 px image in a 300 px control allows 600.
        super(id, src, x, y, width, height);

        // calculate maximum scroll
        maxScroll = image == null ? 0 : image.getHeight() - (int) getHeight();
        if (maxScroll < 0)
            maxScroll = 0;
    }

    /**
     * Creates scrollable image placed at the screen bounding box of the
     * given SVG element.
     *
     * @param document  SVG document
     * @param elementId ID of the SVG element
     * @param src       path of the image resource
     * @return new scrollable image
     */
    public static ScrollableImage createScrollableFromSvg(Document document, String elementId, String src)

    {

        // elementId must name an element that implements SVGLocatableElement; otherwise the cast
        // or getScreenBBox throws. The box is truncated to int.
        SVGElement el = (SVGElement) document.getElementById(elementId);
        SVGLocatableElement loc = (SVGLocatableElement) el;
        SVGRect rect = loc.getScreenBBox();
        return new ScrollableImage(elementId, src, (int) rect.getX(), (int) rect
                .getY(), (int) rect.getWidth(), (int) rect.getHeight());
    }

    /**
     * Called when pointer is pressed over your object.
     *
     * @param x     relative x pointer coordinate
     * @param y     relative y pointer coordinate
     */
    public boolean pressed(int x, int y)
    {
        // we are outside of control ?
        if (isOutsideFromPoint(x, y))
            return false;
        // save Y pointed press
        pressedY = y;
        // pressedY of -1 means no press is active; dragged checks it.
        pressedX = x;
        pressedOffset = scrollOffset;
        return true;
    }

    /**
     * Called when pointer is released over your object.
     *
     * @param x    relative x pointer coordinate
     * @param y    relative y pointer coordinate
     */
    public boolean released(int x, int y)
    {
        // check if release is close enough to press to count as a click
        if ((x - pressedX) * (x - pressedX) + (y - pressedY) * (y - pressedY) < 800)
        {
            // just reset press and notify listener (if set)
            pressedY = -1;
            // Reached when the squared distance from the press is below 800, which is roughly
            // within 28 pixels; a move of 20,20 gives exactly 800 and does not count. The listener
            // fires before the bounds test below, so a near release just outside still counts as
            // a click.
            if (listener != null)
            {
                // notify listener object
                listener.imageClicked(this);
            }
        } else
        {
            pressedY = -1;
        }
        // The return value only reports whether the release was inside; the press is already
        // cleared.
        if (isOutsideFromPoint(x, y))
            return false;
        return true;
    }

    /**
     * Called when pointer is dragged over your object.
     *
     * @param x    relative x pointer coordinate
     * @param y    relative y pointer coordinate
     */
    public IGuiControl dragged(int x, int y)
    {
        // Without a press in progress the drag is not captured.
        if (pressedY == -1)
            return null;

        // calculate Y delta
        int distY = pressedY - y;

        // The offset moves by half the whole distance from the press point. For example, press at
        // 100 and two events at 80 scroll by 10 in total. Integer division drops a 1 px move to 0.
        distY /= 2;

        // offset from the one at the press
        scrollOffset = pressedOffset + distY;

        // Keeps the offset within 0..maxScroll, so drawRegion never reads outside the image.
        if (scrollOffset < 0)
            scrollOffset = 0;
        if (scrollOffset > maxScroll)
            scrollOffset = maxScroll;

        // Returning this captures the drag for this control.
        requestRepaint();
        return this;

    }

    /**
     * Same clip arithmetic as ScrollableHost.paint, but reads from the image instead of the shared
     * buffer.
     */
    public void paint(Graphics g)
    {

        // if we are not visible or have no image, just jump away
        if (!isVisible() || image == null)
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
        int pictureX2 = image.getWidth() < intersectX2 - (int) x ? image.getWidth() : intersectX2 - (int) x;
        int pictureY2 = image.getHeight() - scrollOffset < intersectY2 - (int) y ? image.getHeight() - scrollOffset : intersectY2 - (int) y;

        // if we are still in polygon...

        if (pictureX2 > pictureX1 && pictureY2 > pictureY1)
        {
            // draw bitmap on canvas
            g.drawRegion(image, pictureX1, pictureY1 + scrollOffset,
                    pictureX2 - pictureX1, pictureY2 - pictureY1, Sprite.TRANS_NONE,
                    intersectX1, intersectY1, Graphics.LEFT | Graphics.TOP);
        }

    }

    /**
     * maxScroll is computed from the new bounds before super.resize stores them.
     */
    public void resize(int left, int top, int right, int bottom)
    {
        maxScroll = image == null ? 0 : image.getHeight() - (bottom - top);
        if (maxScroll < 0)
            maxScroll = 0;
        super.resize(left, top, right, bottom);
    }

    /**
     * Sets new event listener for notifying when user selects this object.
     *
     * @param listener New listener object.
     */
    public void setListener(IScrollableImageEvents listener)
    {
        this.listener = listener;
    }

    /**
     * Interface for scrollable image events.
     *
     */
    public interface IScrollableImageEvents
    {
        /**
         * User has picked or clicked over this image.
         *
         * @param image clicked image
         */
        void imageClicked(ScrollableImage image);
    }
}
