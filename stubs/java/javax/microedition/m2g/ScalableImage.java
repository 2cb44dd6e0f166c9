/*
 * Stands in for javax.microedition.m2g.ScalableImage of the JSR-226 API (Scalable 2D Vector
 * Graphics) that the phone provides. Only the members the program calls are declared.
 */
package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

public abstract class ScalableImage {

    protected ScalableImage() {
    }

    /** Parses an SVG document; the result is an SVGImage whose viewport is the document's own size. */
    public static ScalableImage createImage(InputStream stream, ExternalResourceHandler handler)
            throws IOException {
        if (stream == null) {
            throw new NullPointerException("stream");
        }
        return m2gimpl.SvgImageImpl.load(stream);
    }

    public abstract int getViewportWidth();

    public abstract int getViewportHeight();

    public abstract void setViewportWidth(int width);

    public abstract void setViewportHeight(int height);
}
