/*
 * Part of the stand-in for the JSR-226 API (Scalable 2D Vector Graphics) that the phone provides:
 * every element of an SVG document, with its traits and bounding boxes.
 */
package m2gimpl;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

/**
 * Keeps every trait as a plain DOM attribute and derives bounding boxes from AWT shapes, so any
 * name is accepted as a trait here, where JSR-226 throws a DOMException with NOT_SUPPORTED_ERR for
 * a trait the element does not support.
 */
public class SvgElement extends ElementNSImpl implements SVGLocatableElement {

    static final String XLINK = "http://www.w3.org/1999/xlink";

    /** The initial font size and family of SVG text (the renderer's defaults too). */
    private static final float DEFAULT_FONT_SIZE = 10f;
    private static final String DEFAULT_FONT_FAMILY = "Serif";

    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private static final Pattern NUMBER =
            Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    SvgElement(CoreDocumentImpl doc, String namespaceURI, String qualifiedName) {
        super(doc, namespaceURI, qualifiedName);
    }

    SvgElement(CoreDocumentImpl doc, String namespaceURI, String qualifiedName, String localName) {
        super(doc, namespaceURI, qualifiedName, localName);
    }

    private void modified() {
        ((SvgDocument) getOwnerDocument()).modifications++;
    }

    // ---- traits

    @Override
    public String getId() {
        String id = getAttribute("id");
        return id.length() == 0 ? null : id;
    }

    @Override
    public String getTrait(String name) {
        if ("#text".equals(name)) {
            return getTextContent();
        }
        return getAttribute(name);
    }

    @Override
    public void setTrait(String name, String value) {
        if ("#text".equals(name)) {
            setTextContent(value);
        } else if (!name.startsWith("#")) {
            setAttribute(name, value);
        }
        modified();
    }

    @Override
    public String getTraitNS(String namespaceURI, String name) {
        return getAttributeNS(namespaceURI, name);
    }

    @Override
    public void setTraitNS(String namespaceURI, String name, String value) {
        // Any namespace and name is stored as an attribute here, while JSR-226 supports only
        // xlink:href among namespaced traits and throws NOT_SUPPORTED_ERR for the others.
        setAttributeNS(namespaceURI, XLINK.equals(namespaceURI) ? "xlink:" + name : name, value);
        modified();
    }

    @Override
    public float getFloatTrait(String name) {
        if ("font-size".equals(name)) {
            return fontSize();
        }
        // Any attribute gives its first number, or 0 when it holds none, where JSR-226 throws a
        // DOMException with TYPE_MISMATCH_ERR for a trait that is not a float.
        return number(getAttribute(name), 0, 0f);
    }

    /** The value given on this element or the nearest ancestor, or null. */
    private String inherited(String name) {
        for (Node n = this; n instanceof SvgElement; n = n.getParentNode()) {
            String v = ((SvgElement) n).getAttribute(name).trim();
            if (v.length() > 0 && !"inherit".equals(v)) {
                return v;
            }
        }
        return null;
    }

    private float fontSize() {
        for (Node n = this; n instanceof SvgElement; n = n.getParentNode()) {
            float size = number(((SvgElement) n).getAttribute("font-size"), 0, 0f);
            if (size > 0) {
                return size;
            }
        }
        return DEFAULT_FONT_SIZE;
    }

    /** The index-th number in text, or the fallback. */
    static float number(String text, int index, float fallback) {
        if (text == null) {
            return fallback;
        }
        Matcher m = NUMBER.matcher(text);
        for (int i = 0; m.find(); i++) {
            if (i == index) {
                return Float.parseFloat(m.group());
            }
        }
        return fallback;
    }

    static float[] numbers(String text) {
        List<Float> list = new ArrayList<Float>();
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        while (m.find()) {
            list.add(Float.valueOf(m.group()));
        }
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    private float attr(String name) {
        return number(getAttribute(name), 0, 0f);
    }

    // ---- geometry

    @Override
    public SVGRect getBBox() {
        Shape s = shape();
        return s == null ? null : new SvgRect(s.getBounds2D());
    }

    @Override
    public SVGRect getScreenBBox() {
        Shape s = shape();
        return s == null ? null : new SvgRect(screenTransform().createTransformedShape(s).getBounds2D());
    }

    /** This element's transform attribute (maps its user space into its parent's). */
    AffineTransform transform() {
        AffineTransform t = new AffineTransform();
        Matcher m = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)").matcher(getAttribute("transform"));
        while (m.find()) {
            float[] v = numbers(m.group(2));
            String op = m.group(1);
            if ("matrix".equals(op) && v.length == 6) {
                t.concatenate(new AffineTransform(v[0], v[1], v[2], v[3], v[4], v[5]));
            } else if ("translate".equals(op) && v.length > 0) {
                t.translate(v[0], v.length > 1 ? v[1] : 0);
            } else if ("scale".equals(op) && v.length > 0) {
                t.scale(v[0], v.length > 1 ? v[1] : v[0]);
            } else if ("rotate".equals(op) && v.length > 0) {
                t.rotate(Math.toRadians(v[0]), v.length > 2 ? v[1] : 0, v.length > 2 ? v[2] : 0);
            } else if ("skewX".equals(op) && v.length > 0) {
                t.shear(Math.tan(Math.toRadians(v[0])), 0);
            } else if ("skewY".equals(op) && v.length > 0) {
                t.shear(0, Math.tan(Math.toRadians(v[0])));
            }
        }
        return t;
    }

    /** From this element's user space to viewport pixels. */
    AffineTransform screenTransform() {
        List<SvgElement> chain = new ArrayList<SvgElement>();
        for (Node n = this; n instanceof SvgElement; n = n.getParentNode()) {
            chain.add(0, (SvgElement) n);
        }
        SvgDocument doc = (SvgDocument) getOwnerDocument();
        AffineTransform t = viewBoxTransform(chain.get(0), doc.viewportWidth, doc.viewportHeight);
        for (int i = 1; i < chain.size(); i++) {
            t.concatenate(chain.get(i).transform());
        }
        return t;
    }

    /** The root's viewBox fitted into the viewport (preserveAspectRatio none, or xMidYMid meet). */
    static AffineTransform viewBoxTransform(SvgElement root, int width, int height) {
        AffineTransform t = new AffineTransform();
        float[] vb = numbers(root.getAttribute("viewBox"));
        if (vb.length != 4 || vb[2] <= 0 || vb[3] <= 0) {
            return t;
        }
        double sx = width / vb[2];
        double sy = height / vb[3];
        // Every value not starting with "none" is fitted as xMidYMid meet, so the xMin and xMax
        // alignments and slice are not honoured as SVG defines them.
        if (!root.getAttribute("preserveAspectRatio").trim().startsWith("none")) {
            sx = sy = Math.min(sx, sy);
            t.translate((width - vb[2] * sx) / 2, (height - vb[3] * sy) / 2);
        }
        t.scale(sx, sy);
        t.translate(-vb[0], -vb[1]);
        return t;
    }

    /** The geometry in this element's own user space, or null when it has none. */
    Shape shape() {
        String name = getLocalName();
        if ("rect".equals(name) || "image".equals(name)) {
            return new Rectangle2D.Float(attr("x"), attr("y"), attr("width"), attr("height"));
        }
        if ("circle".equals(name)) {
            float r = attr("r");
            return new Ellipse2D.Float(attr("cx") - r, attr("cy") - r, 2 * r, 2 * r);
        }
        if ("ellipse".equals(name)) {
            float rx = attr("rx");
            float ry = attr("ry");
            return new Ellipse2D.Float(attr("cx") - rx, attr("cy") - ry, 2 * rx, 2 * ry);
        }
        if ("line".equals(name)) {
            return new Line2D.Float(attr("x1"), attr("y1"), attr("x2"), attr("y2"));
        }
        if ("polyline".equals(name) || "polygon".equals(name)) {
            float[] p = numbers(getAttribute("points"));
            if (p.length < 2) {
                return null;
            }
            Path2D.Float path = new Path2D.Float();
            path.moveTo(p[0], p[1]);
            for (int i = 2; i + 1 < p.length; i += 2) {
                path.lineTo(p[i], p[i + 1]);
            }
            return path;
        }
        if ("path".equals(name)) {
            return PathData.parse(getAttribute("d"));
        }
        if ("text".equals(name)) {
            return textBox();
        }
        if ("g".equals(name) || "svg".equals(name) || "a".equals(name) || "switch".equals(name)) {
            Path2D.Double union = null;
            for (Node n = getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof SvgElement) {
                    SvgElement child = (SvgElement) n;
                    Shape s = child.shape();
                    if (s != null) {
                        if (union == null) {
                            union = new Path2D.Double();
                        }
                        union.append(child.transform().createTransformedShape(s), false);
                    }
                }
            }
            return union;
        }
        // Elements not listed above, such as use, give null here, so getBBox of a use element is
        // null, whereas SVG gives the bounds of the content it references.
        return null;
    }

    /** The text's advance box: from the ascent above the baseline to the descent below it. */
    private Shape textBox() {
        String text = getTextContent();
        if (text == null || text.length() == 0) {
            return null;
        }
        Font font = font();
        float width = (float) font.getStringBounds(text, FRC).getWidth();
        LineMetrics lm = font.getLineMetrics(text, FRC);
        float x = attr("x");
        String anchor = inherited("text-anchor");
        if ("middle".equals(anchor)) {
            x -= width / 2;
        } else if ("end".equals(anchor)) {
            x -= width;
        }
        return new Rectangle2D.Float(x, attr("y") - lm.getAscent(), width, lm.getAscent() + lm.getDescent());
    }

    private Font font() {
        String family = inherited("font-family");
        if (family == null) {
            family = DEFAULT_FONT_FAMILY;
        } else {
            family = family.split(",")[0].trim().replace("'", "").replace("\"", "");
            if ("sans-serif".equals(family)) {
                family = "SansSerif";
            } else if ("serif".equals(family)) {
                family = "Serif";
            } else if ("monospace".equals(family)) {
                family = "Monospaced";
            }
        }
        int style = Font.PLAIN;
        String weight = inherited("font-weight");
        if (weight != null && (weight.startsWith("bold") || number(weight, 0, 0f) >= 600)) {
            style |= Font.BOLD;
        }
        String fontStyle = inherited("font-style");
        if ("italic".equals(fontStyle) || "oblique".equals(fontStyle)) {
            style |= Font.ITALIC;
        }
        return new Font(family, style, 1).deriveFont(fontSize());
    }
}
