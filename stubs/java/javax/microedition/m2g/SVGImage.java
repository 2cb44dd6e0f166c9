/*
 * Stands in for javax.microedition.m2g.SVGImage of the JSR-226 API (Scalable 2D Vector Graphics)
 * that the phone provides. Only the members the program calls are declared.
 */
package javax.microedition.m2g;

import org.w3c.dom.Document;

public abstract class SVGImage extends ScalableImage {

    protected SVGImage() {
    }

    /** The live document: trait changes show in the next render and in bounding boxes. */
    public abstract Document getDocument();
}
