/*
 * Stands in for org.w3c.dom.svg.SVGRect of the JSR-226 API (Scalable 2D Vector Graphics) that the
 * phone provides.
 */
package org.w3c.dom.svg;

public interface SVGRect {

    float getX();

    float getY();

    float getWidth();

    float getHeight();

    void setX(float value);

    void setY(float value);

    void setWidth(float value);

    void setHeight(float value);
}
