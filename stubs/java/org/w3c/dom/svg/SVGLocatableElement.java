/*
 * Stands in for org.w3c.dom.svg.SVGLocatableElement of the JSR-226 API (Scalable 2D Vector
 * Graphics) that the phone provides. Only the members the program calls are declared.
 */
package org.w3c.dom.svg;

public interface SVGLocatableElement extends SVGElement {

    /** Bounds in the element's own user space; null when it has no geometry. */
    SVGRect getBBox();

    /** Bounds in viewport pixels; null when it has no geometry. */
    SVGRect getScreenBBox();
}
