/*
 * Stands in for org.w3c.dom.svg.SVGElement of the JSR-226 API (Scalable 2D Vector Graphics) that
 * the phone provides. Only the members the program calls are declared.
 */
package org.w3c.dom.svg;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public interface SVGElement extends Element {

    /** The element's id, or null when it has none. */
    String getId();

    /** "#text" is the element's text content; other names are attributes. */
    String getTrait(String name) throws DOMException;

    /** "#text" replaces the text content; other "#" names are accepted and ignored. */
    void setTrait(String name, String value) throws DOMException;

    String getTraitNS(String namespaceURI, String name) throws DOMException;

    void setTraitNS(String namespaceURI, String name, String value) throws DOMException;

    /** "font-size" is the computed (inherited) size, never 0. */
    float getFloatTrait(String name) throws DOMException;

    Element getFirstElementChild();

    Element getNextElementSibling();
}
