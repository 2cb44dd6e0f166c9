/*
 * Part of the stand-in for the JSR-226 API (Scalable 2D Vector Graphics) that the phone provides:
 * the rectangle that bounding boxes are returned in.
 */
package m2gimpl;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.svg.SVGRect;

public class SvgRect implements SVGRect {

    private float x;
    private float y;
    private float width;
    private float height;

    SvgRect(Rectangle2D r) {
        x = (float) r.getX();
        y = (float) r.getY();
        width = (float) r.getWidth();
        height = (float) r.getHeight();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setX(float value) {
        x = value;
    }

    public void setY(float value) {
        y = value;
    }

    public void setWidth(float value) {
        width = value;
    }

    public void setHeight(float value) {
        height = value;
    }

    @Override
    public String toString() {
        return "SVGRect[" + x + "," + y + "," + width + "," + height + "]";
    }
}
